// Stands in for library internals: an executor that runs each task at once on the calling thread.
package executors

import java.util.concurrent.Executor

object DirectExecutors {
    @JvmStatic
    fun directExecutor(): Executor = DirectExecutor.INSTANCE
}
