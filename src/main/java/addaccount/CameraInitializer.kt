/*
 * Fetches a camera provider through the fragment's camera manager and hands it to the fragment;
 * any exception is logged under CameraError rather than thrown.
 */
package addaccount

import android.util.Log
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment

class CameraInitializer(@JvmField val ui: AddAccountFragment) {

    suspend fun initialize() {
        try {
            val provider = ui.cameraManager.getCameraProvider()
            AddAccountFragment.setCameraProvider(ui, provider)
        } catch (e: Exception) {
            Log.e("CameraError", "Failed to get CameraProvider", e)
        }
    }
}
