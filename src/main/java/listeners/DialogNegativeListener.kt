package listeners

import android.app.Dialog
import android.view.View

/** The cancel button of a dialog: closes it and runs nothing. */
class DialogNegativeListener(
    val dialog: Dialog,
    val type: Int
) : View.OnClickListener {
    /**
     * The clicked view may be null; it is not read.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
