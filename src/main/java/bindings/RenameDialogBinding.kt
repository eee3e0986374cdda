/*
 * Builds the rename dialog's binding: inflate makes the view and hands it to bind, which casts the
 * root to LinearLayout and finds the field and both buttons through requiredView.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.renvemex.authy.R
import com.renvemex.authy.databinding.requiredView

/** View binding of `rename_dialog`: the name field of the file rename dialog. */
class RenameDialogBinding(
    val root: LinearLayout,
    val nameInput: EditText,
    val btnCancel: TextView,
    val btnSave: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RenameDialogBinding {
            // Inflating with attach false returns the layout's own root rather than the parent,
            // which bind needs; the next line adds it when asked.
            val view = inflater.inflate(R.layout.rename_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = RenameDialogBinding(
            view as LinearLayout,
            view.requiredView(R.id.nameInput),
            view.requiredView(R.id.btnCancel),
            view.requiredView(R.id.btnSave)
        )
    }
}
