package app.auth.ui

import android.content.DialogInterface

/** The "No" button of a dialog: it only closes the dialog. */
object NegativeButtonListener : DialogInterface.OnClickListener {
    /**
     * One shared object serves every dialog, as it keeps no state.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
