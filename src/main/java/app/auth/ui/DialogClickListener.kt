/*
 * Reacts to a dialog button by kind: 0 opens the Activity target's app-details settings screen and
 * dismisses the dialog, 1 marks the negative button on a weakly held PromptViewModel, and any
 * other kind does the same through a FingerprintDialog target's view model.
 */
package app.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import java.lang.ref.WeakReference
import biometric.FingerprintDialog
import biometric.PromptViewModel

// Kind 0 opens the app's details screen in the system settings
class DialogClickListener : DialogInterface.OnClickListener {
    private var kind = 0
    private var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(viewModel: PromptViewModel) {
        kind = 1
        target = WeakReference<Any?>(viewModel)
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", (target as Activity).packageName, null)
                intent.data = uri
                (target as Activity).startActivity(intent)
                dialogInterface.dismiss()
            }
            // Does nothing once the view model has been collected, since the weak reference does
            // not keep it alive.
            1 -> if ((target as WeakReference<*>).get() != null) {
                (((target as WeakReference<*>).get() as PromptViewModel).markNegativeButtonPressed(true))
            }
            else -> (target as FingerprintDialog).viewModel.markNegativeButtonPressed(true)
        }
    }
}
