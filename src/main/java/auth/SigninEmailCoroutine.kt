/*
 * Starts an email/password sign-in. It marks the repository's sign-in status as loading, then
 * registers success and failure listeners on the sign-in request and returns without waiting for
 * either.
 */
package auth

import com.google.android.gms.common.internal.Preconditions
import com.renvemex.authy.data.models.ModelUser
import listeners.SuccessListener
import app.auth.signin.SignInErrorListener
import app.auth.signin.UserSetupCallback
import app.auth.ui.LoadingState

internal suspend fun signinEmailCoroutine(viewModel: AuthViewModel, user: ModelUser) {
    viewModel.repository.apply {
        signinStatusLiveData.setValue(LoadingState())
        val email = user.userEmail
        val password = user.userPassword
        // Both throw on an empty value; SigninClickHandler only calls this after its own non-empty
        // checks pass.
        Preconditions.checkNotEmpty(email)
        Preconditions.checkNotEmpty(password)
        // Email/password sign-in request built directly on the FirebaseAuth instance
        auth.signInWithEmailAndPassword(email, password)
            .addOnSuccessListener(SuccessListener(13, UserSetupCallback(this, user, 0)))
            .addOnFailureListener(SignInErrorListener(this, 3))
    }
}
