/*
 * Handles a tapped account on the home screen. Type 0 asks for removal in a confirm dialog whose
 * action is a HomeAction of type 0. Any other type opens the manual-add screen with the account's
 * name, secret and document id.
 */
package app.totp2

import android.os.Bundle
import app.records.navigate
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.ui.fragment.main.home.HomeFragment
import dialogs.ConfirmDialogs

class HomeTotpCallback(private val fragment: HomeFragment, private val type: Int) : (ModelTotp) -> Unit {

    override fun invoke(it: ModelTotp) {
        when (type) {
            0 -> ConfirmDialogs.showConfirmDialog(
                fragment,
                fragment.getString(R.string.remove_account),
                fragment.getString(R.string.remove_account_message),
                fragment.getString(R.string.remove),
                true,
                HomeAction(fragment, it, 0)
            )
            else -> Bundle().apply {
                // The keys accountName, secretKey and docId must match what the destination reads
                // from its arguments.
                putString("accountName", it.serviceName)
                putString("secretKey", it.secretKey)
                putString("docId", it.firebaseDocId)
                fragment.navigate(R.id.fragmentHome, R.id.fragmentAddManual, this)
            }
        }
    }
}
