package app.common

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a task's result to [callback]. */
class TaskSuccessListener(val type: Int, val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        // The result goes to callback unchanged, null included.
        callback(result)
    }
}
