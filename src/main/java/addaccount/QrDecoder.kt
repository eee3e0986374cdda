package addaccount

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** Reads the text of a QR code in a camera frame or a picture, with ZXing. */
object QrDecoder {
    /** The code's text, or null when the frame holds no readable QR code. */
    @JvmStatic
    fun decode(frame: Bitmap): String? {
        val width = frame.width
        val height = frame.height
        // A zero-sized frame has no pixels to read, so null is returned at once.
        if (width == 0 || height == 0) return null
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return try {
            // TRY_HARDER trades speed for a better chance of finding the code in a noisy frame.
            QRCodeReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            // ReaderException covers a code that is not found or fails its checksum or format
            // checks.
            null
        }
    }
}
