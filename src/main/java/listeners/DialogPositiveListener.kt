package listeners

import android.app.Dialog
import android.view.View

/** The confirm button of a dialog: closes the dialog, then runs [action]. */
class DialogPositiveListener(
    val action: () -> Unit,
    val dialog: Dialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed even if action throws.
        dialog.dismiss()
        action()
    }
}
