/*
 * Handles two activity results for the add-account fragment, chosen by type. With type 0, the
 * value is a permission grant: when it is true, camera initialization is launched on the IO
 * dispatcher in the fragment's lifecycle scope, and a denial does nothing here. Any other type
 * treats the value as a picked image Uri, loads its bitmap off the main thread, decodes a QR code
 * with ZXing and passes the text to handleScannedUri.
 */
package addaccount

import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.addNewAccount.AddAccountFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultCallback(@JvmField val ui: AddAccountFragment, @JvmField val type: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(value: Any?) {
        when (type) {
            0 -> {
                val isGranted = value as Boolean
                if (isGranted) {
                    ui.lifecycleScope.launch(Dispatchers.IO) {
                        CameraInitializer(ui).initialize()
                    }
                }
            }
            else -> {
                val uri = value as Uri?
                if (uri != null) {
                    ui.lifecycleScope.launch {
                        try {
                            val bitmap = withContext(Dispatchers.IO) {
                                MediaStore.Images.Media.getBitmap(ui.requireContext().contentResolver, uri)
                            }
                            // Decode a QR code from the picked image's pixels
                            val width = bitmap.width
                            // The array holds one ARGB int per pixel, row by row, so a 200×100
                            // image needs 20,000 entries; passing the width as the stride packs
                            // the rows without gaps.
                            val pixels = IntArray(bitmap.height * width)
                            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                            ui.handleScannedUri(QRCodeReader().decode(binaryBitmap, null).text)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            val message = ui.resources.getString(R.string.something_went_wrong)
                            Toast.makeText(ui.requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(ui.requireActivity().applicationContext, "No image selected", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
