/*
 * Reflects sign-up progress on the sign-up screen: type 0 drives the email sign-up button and its
 * loading view, and any other type drives the Google ones. In both branches loading shows the
 * indicator for the button, success hides it and opens the main screen, and error hides it and
 * shows the message in a short toast.
 */
package auth

import android.widget.Toast
import androidx.lifecycle.Observer
import com.renvemex.authy.ui.fragment.auth.SignupFragment
import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult

class SignupStateObserver(val fragment: SignupFragment, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast throws for null or any non-AuthState value, so whatever LiveData this observes
        // must carry only AuthState objects.
        value as AuthState
        when (type) {
            0 -> {
                with(fragment.binding) {
                    // Without an else branch, AuthState subtypes beyond these three fall through
                    // silently and leave the indicator unchanged.
                    when (value) {
                        is LoadingState -> {
                            fragment.binding.loadingEmail.show(fragment.binding.btnEmailSignUp)
                        }

                        is SuccessResult -> {
                            fragment.binding.loadingEmail.hide(fragment.binding.btnEmailSignUp)
                            fragment.navigateToMain()
                        }

                        is ErrorResult -> {
                            fragment.binding.loadingEmail.hide(fragment.binding.btnEmailSignUp)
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
                            fragment.binding.loadingGoogle.show(fragment.binding.btnGoogleSignUp)
                        }

                        is SuccessResult -> {
                            fragment.binding.loadingGoogle.hide(fragment.binding.btnGoogleSignUp)
                            fragment.navigateToMain()
                        }

                        is ErrorResult -> {
                            fragment.binding.loadingGoogle.hide(fragment.binding.btnGoogleSignUp)
                            val errorMessage = value.message
                            Toast.makeText(fragment.requireActivity().applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        }
    }

}
