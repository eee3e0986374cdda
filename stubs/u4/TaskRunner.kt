// Stands in for library internals: a named task runner.
package u4

interface TaskRunner {
    fun run(name: String, task: Runnable)
}
