package dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** Asks the user to confirm an action before it runs. */
object ConfirmDialogs {
    /**
     * Shows [title] and [message] with a confirm button labelled [buttonText] that runs [action],
     * and a cancel button that only closes the dialog. [cancelable] lets back or an outside tap
     * close it too.
     */
    @JvmStatic
    fun showConfirmDialog(
        fragment: Fragment,
        title: String,
        message: String,
        buttonText: String,
        cancelable: Boolean,
        action: () -> Unit
    ): AlertDialog {
        // requireContext throws IllegalStateException if the fragment is not attached.
        val dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { dialog, _ ->
                dialog.dismiss()
                action()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setCancelable(cancelable)
            .create()
        // Returned already showing, so the caller can dismiss it later.
        dialog.show()
        return dialog
    }
}
