// Stands in for the Credential Manager's result callback: resumes the waiting coroutine with the
// response, or with the error.
package shared

import credentials.GetCredentialException
import credentials.GetCredentialResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultHandler(val continuation: CancellableContinuation<Any?>, val type: Int) {
    fun onResult(response: GetCredentialResponse) {
        if (continuation.isActive) continuation.resume(response)
    }

    fun onError(e: GetCredentialException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }
}
