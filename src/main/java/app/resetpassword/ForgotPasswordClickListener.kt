/*
 * Handles clicks on the forgot-password screen. Type 0 navigates back. Any other type checks the
 * trimmed email input and stops with a short toast if the email is empty or malformed. Otherwise
 * it shows the loading view over the submit button and asks Firebase Authentication to send a
 * password reset email. The result is handed to a ScreenListener built with the fragment and 27.
 */
package app.resetpassword

import android.util.Patterns
import android.view.View
import android.widget.Toast

import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.auth.resetPassword.ForgotPasswordFragment

import app.records.ViewUtils

import strings.StringUtils

import listeners.ScreenListener

class ForgotPasswordClickListener(@JvmField val fragment: ForgotPasswordFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                ViewUtils.navigateBack(fragment)
            }
            else -> {

                // Throws if the fragment's binding is gone, for example after its view was
                // destroyed, so a click must arrive while the view exists.
                val binding = checkNotNull(fragment.binding)
                val email =
                    StringUtils.trim(binding.emailInput.text.toString()).toString()
                // Whitespace-only input counts as empty here because it was trimmed first.
                if (email.length == 0) {
                    val message: String = fragment.getString(R.string.enter_email)
                    Toast.makeText(
                        fragment.requireActivity().getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches()
                ) {
                    val message: String = fragment.getString(R.string.invalidEmail)
                    Toast.makeText(
                        fragment.requireActivity().getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The loading view is shown only after validation passes, so a rejected email
                // never leaves the screen in a loading state.
                binding.loadingView.show(
                    fragment.binding!!.submitButton
                )
                // The field is read and trimmed again rather than reusing `email`.
                val submittedEmail =
                    StringUtils.trim(binding.emailInput.text.toString()).toString()
                val auth = FirebaseAuth.getInstance()
                Preconditions.checkNotEmpty(submittedEmail)
                auth.sendPasswordResetEmail(submittedEmail)
                    .addOnCompleteListener(
                        ScreenListener(
                            fragment,
                            27
                        )
                    )
            }
        }

    }
}
