/*
 * A no-argument callback on the add-account fragment whose type picks the action: 0 shows a
 * camera-permission-denied toast, 1 requests the camera permission through the fragment's
 * launcher, and any other value navigates back.
 */
package addaccount

import android.Manifest
import android.widget.Toast
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment
import app.records.ViewUtils

class FragmentAction(
    @JvmField val ui: AddAccountFragment,
    @JvmField val type: Int
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                val message = ui.getString(R.string.camera_permission_denied)
                Toast.makeText(ui.requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
            }
            1 -> ui.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            else -> ViewUtils.navigateBack(ui)
        }
    }
}
