/*
 * Turns a failed task into an ErrorResult for the screen that action selects. Codes 0 and 1 post
 * to both the signup and auth LiveData. Code 2 emits a one-off event. Code 3 maps sign-in
 * exceptions to specific messages. Every other code reports a signup failure.
 */
package app.auth.signin

import app.auth.account.AccountServices
import app.auth.ui.ErrorResult
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.renvemex.authy.R

class SignInErrorListener(
    val owner: AccountServices,
    val action: Int
) : OnFailureListener {
    /**
     * Branches 0 and 1 show the exception message, or the generic error when it has none.
     */
    override fun onFailure(e: Exception) {
        // action selects which screen's state receives the error
        when (action) {
            // postValue can be called from any thread, and both observers receive the same
            // message.
            0 -> {
                owner.signupStatusLiveData.postValue(ErrorResult(e.message ?: owner.context.getString(R.string.something_went_wrong)))
                owner.authResultLiveData.postValue(ErrorResult(e.message ?: owner.context.getString(R.string.something_went_wrong)))
            }

            1 -> {
                owner.signupStatusLiveData.postValue(ErrorResult(e.message ?: owner.context.getString(R.string.something_went_wrong)))
                owner.authResultLiveData.postValue(ErrorResult(e.message ?: owner.context.getString(R.string.something_went_wrong)))
            }

            // Code 2 ignores the exception text and always emits the generic message as a single
            // event.
            2 -> {
                owner.singleEvent.emit(ErrorResult(owner.context.getString(R.string.something_went_wrong)))
            }

            3 -> {
                // Invalid credentials become the wrong-password text and an invalid user becomes
                // user-not-found; any other exception gets the generic sign-in failure.
                if (e is FirebaseAuthInvalidCredentialsException)
                    owner.signinStatusLiveData.postValue(ErrorResult(owner.context.getString(R.string.text_wrong_password)))
                else if (e is FirebaseAuthInvalidUserException)
                    owner.signinStatusLiveData.postValue(ErrorResult(owner.context.getString(R.string.text_user_not_found)))
                else
                    owner.signinStatusLiveData.postValue(ErrorResult(owner.context.getString(R.string.sign_in_failed)))
            }

            else -> {
                // Any code outside 0 to 3, for example 4 or -1, lands here and updates only the
                // signup status.
                if (e is FirebaseAuthInvalidCredentialsException)
                    owner.signupStatusLiveData.postValue(ErrorResult(owner.context.getString(R.string.text_invalid_signup_details)))
                else
                    owner.signupStatusLiveData.postValue(ErrorResult(owner.context.getString(R.string.sign_up_failed)))
            }
        }
    }
}
