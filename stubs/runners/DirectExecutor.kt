// Stands in for library internals: an executor that runs each task at once on the calling thread.
package runners

import java.util.concurrent.Executor

class DirectExecutor(private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
