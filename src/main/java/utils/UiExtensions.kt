package utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar

/** Goes back one screen in the fragment's navigation graph. */
fun Fragment.popBack() {
    // Nothing happens when the back stack has nothing to pop. The result is ignored.
    findNavController().popBackStack()
}

/** Puts [text] on the clipboard as plain text. */
fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "code" is the clip's label, not its content.
    clipboard.setPrimaryClip(ClipData.newPlainText("code", text))
}

/** Shows [message] in a short snackbar anchored on this view. */
fun View.showSnackBar(message: String) {
    // The snackbar looks up a suitable parent from this view.
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
