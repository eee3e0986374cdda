// Stands in for library internals: androidx core's continuation-backed OutcomeReceiver (private
// there), which resumes a suspended caller with the framework call's result or error.
package outcome

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Unlike androidx, this has no once-only guard, so a second call resumes again.
 */
class OutcomeCallback<R, E : Throwable>(private val continuation: Continuation<*>) : OutcomeReceiver<R, E> {
    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: R) {
        (continuation as Continuation<R>).resume(result)
    }

    override fun onError(error: E) {
        continuation.resumeWithException(error)
    }
}
