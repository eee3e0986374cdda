// Stands in for library internals: CameraX's wrapper of the system camera manager
// (getCameraCharacteristics gives a camera's characteristics, whose get reads one key).
package camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class CameraManagerCompat(private val manager: CameraManager) {
    @Throws(CameraAccessExceptionCompat::class)
    fun getCameraCharacteristics(cameraId: String): Characteristics {
        try {
            return Characteristics(manager.getCameraCharacteristics(cameraId))
        } catch (e: CameraAccessException) {
            throw CameraAccessExceptionCompat(e.message)
        }
    }

    class Characteristics(private val characteristics: CameraCharacteristics) {
        fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
    }
}
