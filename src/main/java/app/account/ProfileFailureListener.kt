package app.account

import app.auth.account.AccountServices
import com.google.android.gms.tasks.OnFailureListener

/** The user's document could not be read: the account deletion stops with the failure's message. */
class ProfileFailureListener(
    val type: Int,
    val callback: (Boolean, String?) -> Unit,
    val services: AccountServices
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // false marks a failure; the message may be null.
        callback(false, e.message)
    }
}
