/*
 * Handles the result of a save. On success it reads the signed-in user's nested totps collection
 * in Firestore and passes the outcome to TaskResultCallback instances. On failure it emits a
 * generic error event.
 */
package app.auth.signin

import app.auth.account.AccountServices
import app.auth.ui.ErrorResult
import app.auth.ui.TaskResultCallback
import com.google.firebase.auth.FirebaseUser
import com.renvemex.authy.R

class SaveTotpCallback(
    val owner: AccountServices,
    val currentUser: FirebaseUser
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            val uid = currentUser.uid
            val onFailure = TaskResultCallback(2, owner, currentUser)
            val task = owner.firestore.collection("totps").document(uid).collection("totps").get()
            // onFailure must be built first because the success callback receives it as its third
            // argument.
            val onSuccess = TaskResultCallback(1, owner, onFailure)
            task
                .addOnSuccessListener { onSuccess(it) }
                .addOnFailureListener { onFailure(it) }
        } else {
            owner.singleEvent.emit(ErrorResult(owner.context.getString(R.string.something_went_wrong)))
        }
    }
}
