// Stands in for CameraX's camera selector, use cases, bound camera and its controls (the camera is a
// device, not served). The controls keep the state they are given.
package camera

import android.graphics.Bitmap
import java.util.concurrent.Executor

class CameraSelector(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

open class UseCase

/** The frames of the camera, handed to one analyzer on its executor. */
class ImageAnalysis : UseCase() {
    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    /**
     * CameraX's analyzer gets an ImageProxy it must close; this one gets a Bitmap.
     */
    fun interface Analyzer {
        fun analyze(frame: Bitmap)
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        executor = null
        analyzer = null
    }

    internal fun analyze(frame: Bitmap): Boolean {
        val target = analyzer ?: return false
        val runner = executor ?: return false
        runner.execute { target.analyze(frame) }
        return true
    }
}

class Camera(val selector: CameraSelector) {
    val cameraControl = CameraControl()
}

class CameraControl {
    val torchControl = TorchControl()

    fun enableTorch(on: Boolean) = torchControl.enableTorch(on)
}

class TorchControl {
    var isTorchOn: Boolean = false
        private set

    fun enableTorch(on: Boolean) {
        isTorchOn = on
    }
}
