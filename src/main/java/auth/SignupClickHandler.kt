/*
 * Handles clicks on the sign-up screen, with the constructor's type choosing the action: 0 and 1
 * open fixed links, 2 goes to the sign-in page, 3 validates the name, email and password fields
 * and starts account creation, and any other value starts Google sign-in. Account creation runs
 * signupEmailCoroutine in the AuthViewModel's scope. Google sign-in goes through the same
 * signInWithGoogle that the sign-in screen uses.
 */
package auth

import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelUser
import com.renvemex.authy.ui.fragment.auth.SignupFragment
import kotlinx.coroutines.launch
import app.records.ViewUtils

class SignupClickHandler(val fragment: SignupFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.openLink("https://app.example/terms")
            }
            1 -> {
                fragment.openLink("\n" + "https://app.example/privacy")
            }
            2 -> {
                ViewUtils.navigateSafe(fragment, R.id.signup_page_fragment, R.id.action_signup_page_fragment_to_signin_page_fragment, null)
            }
            3 -> {
                with(fragment.binding) {
                    // All three fields are trimmed before checking, so a name of only spaces
                    // counts as empty.
                    val name = strings.StringUtils.trim(fragment.binding.edtName.text.toString()).toString()
                    val email = strings.StringUtils.trim(fragment.binding.edtEmail.text.toString()).toString()
                    val password = strings.StringUtils.trim(fragment.binding.edtPass.text.toString()).toString()
                    // Checks run top to bottom and stop at the first failure with one toast. For
                    // example, name "Ann", email "ann@x" and password "secret1" fail at the email
                    // pattern check because the domain has no dot, so the password is never
                    // checked.
                    when {
                        name.isEmpty() -> {
                            Toast.makeText(fragment.requireActivity().applicationContext, fragment.getString(R.string.name), Toast.LENGTH_SHORT).show()
                        }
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
                            // The name is passed as a third argument; the email and name are the
                            // trimmed values validated above, the password is as typed.
                            val user = ModelUser(email, fragment.binding.edtPass.text.toString(), name)
                            // Tied to the ViewModel's scope, so destroying the fragment's view
                            // does not cancel the request once it has started.
                            viewModel.viewModelScope.launch {
                                signupEmailCoroutine(viewModel, user)
                            }

                        }

                    }
                }

            }

            else -> {
                // Same call as the sign-in screen's Google button, so Google sign-up and sign-in
                // share one flow and one auth-result LiveData.
                val viewModel = fragment.viewModel.value
                val activity = fragment.requireActivity()
                viewModel.signInWithGoogle(activity)
            }
        }
    }

}
