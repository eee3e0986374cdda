// Stand-in for Firebase's direct executor, under the label the app imports (executors.DirectExecutor):
// runs each task at once on the calling thread.
package executors

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }
}
