/*
 * Starts Google sign-in for the auth screens and exposes the repository's sign-in, auth-result and
 * sign-up LiveData to them. signInWithGoogle first posts a loading state to the auth-result
 * LiveData. It then hands that same LiveData, a one-element credential request and a callback
 * built on the repository to emailSignUpFlow, which runs in a coroutine.
 */
package auth

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import credentials.CredentialRequest
import credentials.GoogleIdOption
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crypto.CodecUtils
import kotlinx.coroutines.launch
import app.auth.account.AccountServices
import app.auth.signin.CreateUserCallback
import app.auth.ui.LoadingState
import ui.emailSignUpFlow

class AuthViewModel(val repository: AccountServices) : ViewModel() {
    val signinStatus: MutableLiveData<Any?> = repository.signinStatusLiveData
    val authResult: MutableLiveData<Any?> = repository.authResultLiveData
    val signupStatus: MutableLiveData<Any?> = repository.signupStatusLiveData

    fun signInWithGoogle(activity: FragmentActivity) {
        repository.apply {
            val state = authResultLiveData
            // setValue must run on the main thread; the click handlers call this method from a
            // click, which runs there.
            state.setValue(LoadingState())
            val callback = CreateUserCallback(repository)
            val codec = CodecUtils(1)
            val request = CredentialRequest(listOf<GoogleIdOption>(GoogleIdOption()).let(Iterable<GoogleIdOption>::toList))
            // viewModelScope cancels this flow when the ViewModel is cleared, so an unfinished
            // sign-in stops with it.
            viewModelScope.launch {
                emailSignUpFlow(
                    codec,
                    activity,
                    request,
                    state,
                    callback
                )
            }
        }
    }
}
