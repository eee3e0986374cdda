/*
 * Handles the manual-entry screen's two buttons, chosen by the type given at construction. Type 0
 * navigates back. Any other value reads both text fields, checks them and hands a new entity with
 * id 0 to the fragment's view model.
 */
package addaccount

import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.records.ViewUtils
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.ui.fragment.main.addAccountManually.AddAccountManuallyFragment

/**
 * The manual-entry screen's buttons: 0 goes back, 1 saves the typed account once its name is
 * given and its secret is base32.
 */
class AddAccountClickListener(
    private val fragment: AddAccountManuallyFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> ViewUtils.navigateBack(fragment)
            else -> {
                // Without a binding there are no fields to read, so the click is ignored.
                val binding = fragment.binding ?: return
                val name = (binding.firstEditText as EditText).text.toString().trim()
                // The secret is normalized before the check, so "jbsw y3dp" is both tested and
                // stored as "JBSWY3DP".
                val secret = OtpUriParser.normalizeSecret((binding.secondEditText as EditText).text.toString())
                val context = fragment.requireContext()
                // The name is checked first, so when both fields are wrong only the name message
                // shows.
                when {
                    name.isEmpty() -> Toast.makeText(context, "Please enter account name", Toast.LENGTH_SHORT).show()
                    !OtpUriParser.isValidSecret(secret) ->
                        Toast.makeText(context, "Please enter a valid secret key", Toast.LENGTH_SHORT).show()
                    else -> fragment.viewModel.saveTotp(EntityTotp(0, name, secret))
                }
            }
        }
    }
}
