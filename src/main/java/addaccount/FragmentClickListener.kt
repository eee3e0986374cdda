/*
 * Click listener shared by views of the add-account fragment, with type selecting the behaviour: 0
 * toggles the torch, 1 navigates back, 2 opens the image-only media picker, and any other value
 * navigates to the manual-entry screen.
 */
package addaccount

import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment
import app.records.ViewUtils

class FragmentClickListener(
    @JvmField val ui: AddAccountFragment,
    @JvmField val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val camera = ui.camera
                // Without a camera, the torch flag stays unchanged and only a toast is shown.
                if (camera != null) {
                    // Toggle the torch and swap the icon to match
                    ui.isTorchOn = !ui.isTorchOn
                    // The flag is flipped before enableTorch, so the torch request and the icon
                    // both follow the new value; binding must be non-null here for the icon
                    // update.
                    camera.cameraControl.torchControl.enableTorch(ui.isTorchOn)
                    if (ui.isTorchOn) {
                        ui.binding!!.torchIcon.setImageResource(R.drawable.ic_torch_on)
                    } else {
                        ui.binding!!.torchIcon.setImageResource(R.drawable.ic_torch_off)
                    }
                } else {
                    val message = ui.getString(R.string.camera_not_ready)
                    Toast.makeText(ui.requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> ViewUtils.navigateBack(ui)
            2 -> {
                // ImageOnly limits the picker to images, and the chosen item is delivered through
                // pickImageLauncher's registered callback.
                val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                ui.pickImageLauncher.launch(request)
            }
            else -> ViewUtils.navigate(ui, R.id.addAccountFragment, R.id.action_addAccountFragment_to_addManullayFragment, null)
        }
    }
}
