package app.auth.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.auth.signin.SignInErrorListener
import app.auth.signin.UserDocCheckCallback
import app.auth.ui.ErrorResult
import app.auth.ui.SingleEventViewModel
import app.util.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelUser

/**
 * The account back end of the sign-in, sign-up and settings screens: Firebase Auth, the user
 * documents in Firestore and the stored user. Each request reports its states (loading, then a
 * success or an error) through the LiveData of its screen; the code names each one several ways.
 */
class AccountServices(
    val auth: FirebaseAuth,
    val firestore: FirebaseFirestore,
    val context: Context,
    val prefs: PreferenceManager
) {
    /**
     * Another name for prefs.
     */
    val preferences: PreferenceManager get() = prefs

    /** Email sign-in. */
    val signinStatusLiveData = MutableLiveData<Any?>()

    /** Email sign-up; the account creation that both sign-ups end in reports here too. */
    val signupStatusLiveData = MutableLiveData<Any?>()

    /** Google sign-in and sign-up. */
    val authResultLiveData = MutableLiveData<Any?>()

    /** Settings: account deletion (started as the profile load), its outcome, and sign-out. */
    val profileState = MutableLiveData<Any?>()
    val deleteAccountState = MutableLiveData<Any?>()
    val signOutState = MutableLiveData<Any?>()
    val singleEvent = SingleEventViewModel()

    /**
     * Stores the signed-in user's profile under users/{uid} unless it is there already. The
     * password is never stored.
     */
    fun createAccount(user: ModelUser) {
        val currentUser = auth.currentUser
        // Both sign-up LiveData get the error, since either sign-up may be waiting on this call.
        if (currentUser == null) {
            val message = context.getString(R.string.msg_user_not_found)
            signupStatusLiveData.postValue(ErrorResult(message))
            authResultLiveData.postValue(ErrorResult(message))
            return
        }
        // The password field is stored as an empty string, and the profile is keyed by the uid.
        val profile = ModelUser(user.userEmail, "", user.userName, currentUser.uid)
        val userRef = firestore.collection("users").document(currentUser.uid)
        val onChecked = UserDocCheckCallback(this, profile, userRef)
        // The document is read first, so an existing profile is left alone; a failed read goes to
        // SignInErrorListener type 0.
        userRef.get()
            .addOnSuccessListener { onChecked(it) }
            .addOnFailureListener(SignInErrorListener(this, 0))
    }
}
