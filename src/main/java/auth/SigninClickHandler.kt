/*
 * Handles clicks on the sign-in screen, with one class serving several views and the constructor's
 * type picking the action: 0 goes back, 1 goes to sign-up, 2 validates the email form and starts
 * email sign-in, and any other value starts Google sign-in through the fragment's AuthViewModel.
 * Email sign-in runs signinEmailCoroutine in the ViewModel's scope. This handler never observes
 * the outcome itself.
 */
package auth

import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelUser
import com.renvemex.authy.ui.fragment.auth.SigninFragment
import auth.AuthFlags
import kotlinx.coroutines.launch
import app.records.ViewUtils

class SigninClickHandler(val fragment: SigninFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Cleared before leaving, so the shared flag no longer reports an auth flow in
                // progress once this screen goes back.
                AuthFlags.isAuthFlowActive = false
                ViewUtils.navigateBack(fragment)
            }
            1 -> {
                ViewUtils.navigateSafe(fragment, R.id.signin_page_fragment, R.id.action_signin_page_fragment_to_signup_page_fragment, null)
            }
            2 -> {
                with(fragment.binding) {
                    val email = strings.StringUtils.trim(fragment.binding.edtEmail.text.toString()).toString()
                    val password = strings.StringUtils.trim(fragment.binding.edtPass.text.toString()).toString()
                    when {
                        email.isEmpty() -> {
                            Toast.makeText(fragment.requireActivity().applicationContext, fragment.getString(R.string.enter_email), Toast.LENGTH_SHORT).show()
                        }

                        !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                            Toast.makeText(fragment.requireActivity().applicationContext, fragment.getString(R.string.invalidEmail), Toast.LENGTH_SHORT).show()
                        }

                        password.isEmpty() -> {
                            Toast.makeText(fragment.requireActivity().applicationContext, fragment.getString(R.string.password), Toast.LENGTH_SHORT).show()
                        }

                        password.length < 6 -> {
                            Toast.makeText(fragment.requireActivity().applicationContext, fragment.getString(R.string.enter_shorter_password), Toast.LENGTH_SHORT).show()
                        }

                        else -> {
                            val viewModel = fragment.viewModel.value
                            // The user is built from the trimmed email that was validated above and
                            // the password as typed.
                            val user = ModelUser(email, fragment.binding.edtPass.text.toString())
                            // Launched in the ViewModel's scope, not the fragment's, so the call
                            // is tied to the ViewModel's lifetime rather than to this view.
                            viewModel.viewModelScope.launch {
                                signinEmailCoroutine(viewModel, user)
                            }
                        }
                    }
                }

            }
            else -> {
                val viewModel = fragment.viewModel.value
                val activity = fragment.requireActivity()
                viewModel.signInWithGoogle(activity)
            }
        }
    }

}
