/*
 * Starts account creation with email and password. It marks the repository's sign-up status as
 * loading, then attaches success and failure listeners to the create request and returns at once,
 * leaving the outcome to those listeners. The success callback receives the whole user, name
 * included.
 */
package auth

import com.google.android.gms.common.internal.Preconditions
import com.renvemex.authy.data.models.ModelUser
import listeners.SuccessListener
import app.auth.signin.SignInErrorListener
import app.auth.signin.UserSetupCallback
import app.auth.ui.LoadingState

internal suspend fun signupEmailCoroutine(
    viewModel: AuthViewModel,
    user: ModelUser,
) {
    viewModel.repository.apply {
        signupStatusLiveData.setValue(LoadingState())
        val email = user.userEmail
        val password = user.userPassword
        // These throw on an empty value; SignupClickHandler checks both fields before calling.
        Preconditions.checkNotEmpty(email)
        Preconditions.checkNotEmpty(password)
        // Account creation request built directly on the FirebaseAuth instance
        auth.createUserWithEmailAndPassword(email, password)
            .addOnSuccessListener(
                SuccessListener(
                    17,
                    UserSetupCallback(this, user, 2)
                )
            )
            .addOnFailureListener(SignInErrorListener(this, 4))
    }
}
