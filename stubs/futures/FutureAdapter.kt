// Stands in for library internals: a future of a task, run at once on the calling thread.
package futures

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

object FutureAdapter {
    @JvmStatic
    fun getFuture(task: Callable<Any?>): Future<Any?> {
        val future = FutureTask(task)
        future.run()
        return future
    }
}
