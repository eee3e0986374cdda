/*
 * A one-argument callback whose type decides how the value is read. With type 0 it is an
 * AuthState: SuccessResult navigates to the success screen, ErrorResult shows its message in a
 * toast, and LoadingState is ignored. Any other type treats the value as a scanned URI string and
 * passes it to handleScannedUri.
 */
package addaccount

import android.widget.Toast
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment
import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.records.ViewUtils

class StateOrUriHandler(
    @JvmField val ui: AddAccountFragment,
    @JvmField val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A value of the wrong type for the chosen branch makes the cast throw
                // ClassCastException.
                val state = value as AuthState
                when (state) {
                    is LoadingState -> {}
                    is SuccessResult -> ViewUtils.navigate(ui, R.id.addAccountFragment, R.id.action_addAccountFragment_to_addBasicSuccessFragment, null)
                    is ErrorResult -> {
                        val message = "Error: " + state.message
                        Toast.makeText(ui.requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val uri = value as String
                ui.handleScannedUri(uri)
            }
        }
    }
}
