/*
 * Reflects sign-in progress on the sign-in screen, with type 0 driving the email button and its
 * loading view and any other type driving the Google ones. Each AuthState is handled the same way
 * in both branches. Loading shows the indicator for the button, success hides it and moves to the
 * main screen, and error hides it and toasts the message.
 */
package auth

import android.widget.Toast
import androidx.lifecycle.Observer
import com.renvemex.authy.ui.fragment.auth.SigninFragment
import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult

class SigninStateObserver(val fragment: SigninFragment, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value that is not an AuthState, null included, makes this cast throw, so the
        // observed LiveData must only hold AuthState values.
        value as AuthState
        when (type) {
            0 -> {
                with(fragment.binding) {
                    // There is no else branch, so an AuthState other than these three is ignored
                    // and leaves the indicator as it was.
                    when (value) {
                        is LoadingState -> {
                            fragment.binding.loadingEmail.show(fragment.binding.btnEmailSignIn)
                        }

                        is SuccessResult -> {
                            fragment.binding.loadingEmail.hide(fragment.binding.btnEmailSignIn)
                            fragment.navigateToMain()
                        }

                        is ErrorResult -> {
                            fragment.binding.loadingEmail.hide(fragment.binding.btnEmailSignIn)
                            val errorMessage = value.message
                            Toast.makeText(fragment.requireActivity().applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            else -> {
                with(fragment.binding) {
                    when (value) {
                        is LoadingState -> {
                            fragment.binding.loadingGoogle.show(fragment.binding.btnGoogleSignIn)
                        }

                        is SuccessResult -> {
                            fragment.binding.loadingGoogle.hide(fragment.binding.btnGoogleSignIn)
                            fragment.navigateToMain()
                        }

                        is ErrorResult -> {
                            fragment.binding.loadingGoogle.hide(fragment.binding.btnGoogleSignIn)
                            val errorMessage = value.message
                            Toast.makeText(fragment.requireActivity().applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        }
    }

}
