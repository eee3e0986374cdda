package listeners

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a task's result to [callback]. As a failure listener (type 16, the deletion of the stored
 * codes) it tells the callback that the step did not go through.
 */
class SuccessListener(val type: Int, val callback: Any) : OnSuccessListener<Any?>, OnFailureListener {
    override fun onSuccess(result: Any?) {
        (callback as (Any?) -> Any?)(result)
    }

    override fun onFailure(e: Exception) {
        when (type) {
            // For type 16 the callback gets false rather than the exception. Every other type
            // receives the exception itself.
            16 -> (callback as (Any?) -> Any?)(false)
            else -> (callback as (Any?) -> Any?)(e)
        }
    }
}
