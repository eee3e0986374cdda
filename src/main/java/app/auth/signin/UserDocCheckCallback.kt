/*
 * Decides the next step after the user's Firestore document is fetched. If the document exists,
 * the profile is saved locally and success is posted. If it is missing, it is written with merge,
 * and then UserSetupCallback code 1 or SignInErrorListener code 1 finishes the flow.
 */
package app.auth.signin

import androidx.core.content.edit
import app.auth.account.AccountServices
import app.auth.ui.SuccessResult
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.renvemex.authy.data.models.ModelUser

class UserDocCheckCallback(
    val owner: AccountServices,
    val currentUser: ModelUser,
    val userRef: DocumentReference
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val snapshot = result as DocumentSnapshot
        // An existing document leaves the logged-in flag false while marking isFirstLogin true,
        // then reports success to both the auth and signup observers.
        if (snapshot.exists()) {
            owner.prefs.saveUser(currentUser)
            owner.prefs.setLoggedIn(false)
            owner.prefs.getPreferences().edit {
                putBoolean("isFirstLogin", true)
            }
            owner.authResultLiveData.postValue(SuccessResult(null))
            owner.signupStatusLiveData.postValue(SuccessResult(null))
        } else {
            //save profile data in the user's document
            val task = userRef.set(currentUser, SetOptions.merge())
            // Merge keeps any fields already on the document that ModelUser does not set.
            val onSaved = UserSetupCallback(
                owner,
                currentUser,
                1
            )
            task
                .addOnSuccessListener { onSaved(it) }
                .addOnFailureListener(
                    SignInErrorListener(
                        owner,
                        1
                    )
                )
        }
    }
}
