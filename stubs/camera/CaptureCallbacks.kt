// Stands in for library internals: CameraX's capture request listener and the callback that combines
// several capture callbacks.
package camera

import android.hardware.camera2.CameraCaptureSession
import androidx.concurrent.futures.ResolvableFuture
import completers.FutureCompleter

class RequestListener(val kind: Int) : CameraCaptureSession.CaptureCallback() {
    val completer: Any? = FutureCompleter(ResolvableFuture.create<Any?>())
}

class ComboCaptureCallback(val callbacks: List<CameraCaptureSession.CaptureCallback>) : CameraCaptureSession.CaptureCallback()
