package app.account

import app.auth.signin.SaveTotpCallback
import app.auth.signin.UiEventHandler
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.common.TaskSuccessListener
import com.renvemex.authy.R

/**
 * Handles the loading of user profile data from Firestore.
 *
 * @param viewModel The parent [AccountViewModel].
 */
class LoadUserProfileAction(private val viewModel: AccountViewModel) {
    /**
     * Initiates the profile loading process.
     */
    operator fun invoke() {
        val s = viewModel.services
        // Loading is published before the user check, so observers always see a loading state
        // before either the result or the not-found error.
        s.profileState.setValue(LoadingState())

        val user = s.auth.currentUser
        if (user != null) {
            val uid = user.uid
            // The success and failure listeners share this one callback, so both outcomes report
            // through the same handler.
            val callback = SaveTotpCallback(s, user)
            
            // Fetch user profile document from Firestore
            s.firestore.collection("users").document(uid).get()
                .addOnSuccessListener(TaskSuccessListener(8, UiEventHandler(callback, 2)))
                .addOnFailureListener(ProfileFailureListener(20, callback, s))
        } else {
            // Without a signed-in user there is no uid to query, so the error is reported at once
            // and Firestore is never called.
            s.profileState.setValue(ErrorResult(s.context.getString(R.string.msg_user_not_found)))
        }
    }
}
