package ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.auth.ui.ErrorResult
import app.crypto.CodecUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.renvemex.authy.R
import credentials.CredentialRequest
import credentials.GetCredentialResponse
import credentials.GoogleIdTokenCredential
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Google sign-in: asks the device for the Google account, signs in to Firebase with its ID token,
 * then hands the account's name and e-mail to [callback], which stores the profile. A missing
 * account or a failed sign-in ends the flow with an error on [state].
 */
suspend fun emailSignUpFlow(
    codec: CodecUtils,
    activity: FragmentActivity,
    request: CredentialRequest,
    state: MutableLiveData<Any?>,
    callback: (String, String) -> Unit
) {
    try {
        val response = CodecUtils.getCredential(activity, request) as GetCredentialResponse
        // Any other credential type fails the cast and ends as a sign-in error.
        val credential = response.credential as GoogleIdTokenCredential
        FirebaseAuth.getInstance()
            .signInWithCredential(GoogleAuthProvider.getCredential(credential.idToken, null))
            .await()
        // This runs only after Firebase sign-in has completed. A missing name is passed as an
        // empty string.
        callback(credential.displayName ?: "", credential.id)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting a sign-in failure.
        throw e
    } catch (e: Exception) {
        state.setValue(ErrorResult(activity.getString(R.string.sign_in_failed)))
    }
}
