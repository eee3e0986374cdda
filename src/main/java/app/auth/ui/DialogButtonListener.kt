package app.auth.ui

import android.app.Dialog
import android.view.View

// kind tells the allow (0) and decline buttons apart; both run their action and close the dialog
class DialogButtonListener(
    private val allowAction: () -> Unit,
    private val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    /**
     * Both kinds run allowAction, so kind only labels the button.
     */
    override fun onClick(v: View?) {
        allowAction()
        dialog.dismiss()
    }
}
