/*
 * Handles the confirm tap of a rename dialog. If the typed name is empty it shows a short toast
 * and keeps the dialog open. Otherwise it starts RenameFileJob for the given uri and closes the
 * dialog.
 */
package app.account

import android.app.Dialog
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import kotlinx.coroutines.launch
import bindings.RenameDialogBinding

class RenameClickListener(
    val binding: RenameDialogBinding,
    val fragment: SettingFragment,
    val dialog: Dialog,
    val uri: Uri
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val newName = binding.nameInput.text.toString()
        if (newName.isEmpty()) {
            Toast.makeText(
                fragment.requireActivity().applicationContext,
                fragment.getString(R.string.file_name_cant_be_empty),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The job runs in the fragment's lifecycleScope, so it is cancelled when the fragment
            // is destroyed; the dialog is dismissed right away without waiting for the job.
            fragment.lifecycleScope.launch(
                block = RenameFileJob(fragment, uri, newName)
            )
            dialog.dismiss()
        }
    }
}
