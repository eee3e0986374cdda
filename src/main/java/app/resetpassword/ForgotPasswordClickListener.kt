package app.resetpassword

import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.ui.fragment.auth.resetPassword.ForgotPasswordFragment
import com.renvemex.authy.utls.LoadingView

import app.records.ViewUtils

import j8.StringUtils

import B6.BillingUpdateListener

class ForgotPasswordClickListener(@JvmField val fragment: ForgotPasswordFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // Type 0 only navigates back; any other type submits the reset request.
            0 -> {
                ViewUtils.navigateBack(fragment)
            }
            else -> {

                val binding = checkNotNull(fragment.binding)
                val trim =
                    StringUtils.trim((binding.emailInput as EditText).text.toString()).toString()
                // An empty address and a malformed one each show their own message and stop before
                // any request is made.
                if (trim.length == 0) {
                    val string: String = fragment.getString(2132017306)
                    Toast.makeText(
                        fragment.requireActivity().getApplicationContext(),
                        string,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else if (!Patterns.EMAIL_ADDRESS.matcher(trim)
                        .matches()
                ) {
                    val string2: String = fragment.getString(2132017616)
                    Toast.makeText(
                        fragment.requireActivity().getApplicationContext(),
                        string2,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The loading view is shown on the submit button while the request runs; the
                // completion listener receives the outcome.
                val binding2 = checkNotNull(fragment.binding)
                (binding2.loadingView as LoadingView).show(
                    fragment.binding!!.submitButton as AppCompatTextView
                )
                val binding3 = checkNotNull(fragment.binding)
                // The email field is read and trimmed again, so the value sent is its text at this
                // point.
                val trim2 =
                    StringUtils.trim((binding3.emailInput as EditText).text.toString()).toString()
                val instance = FirebaseAuth.getInstance()
                Preconditions.checkNotEmpty(trim2)
                Preconditions.checkNotEmpty(trim2)
                instance.sendPasswordResetEmail(trim2)
                    .addOnCompleteListener(
                        BillingUpdateListener(
                            fragment,
                            27
                        )
                    )
            }
        }

    }
}
