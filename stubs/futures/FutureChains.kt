// Stands in for library internals: CameraX's future helpers (callback, chained transforms, a list of
// futures and an already-completed future).
package futures

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

interface FutureCallback<V> {
    fun onSuccess(result: V)

    fun onFailure(e: Throwable)
}

class ListFuture(val futures: List<Any?>, val allMustSucceed: Boolean, val executor: Executor)

object ImmediateFuture {
    /** A future already completed with an empty list. */
    @JvmField
    val EMPTY: ListenableFuture<Any?> = ResolvableFuture.create<Any?>().also { it.set(emptyList<Any?>()) }
}

object FutureChains {
    /**
     * Always throws here, unlike CameraX's Futures.transform, which returns a transformed future.
     */
    @JvmStatic
    fun transform(input: Any?, function: Any?, executor: Executor): ListenableFuture<*> =
        throw UnsupportedOperationException("future transforms are not available here")

    @JvmStatic
    fun nonCancellable(future: ListenableFuture<*>): ListenableFuture<*> =
        throw UnsupportedOperationException("non-cancellable futures are not available here")
}
