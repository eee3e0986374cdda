// Stands in for library internals: a named task runner.
package runners

interface TaskRunner {
    fun run(name: String, task: Runnable)
}
