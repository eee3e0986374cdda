// Stands in for library internals: CameraX's wrapper of the system camera manager (b gives a
// camera's characteristics, whose a reads one key).
package w

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class q_2(private val manager: CameraManager) {
    @Throws(a_2::class)
    fun b(cameraId: String): Characteristics {
        try {
            return Characteristics(manager.getCameraCharacteristics(cameraId))
        } catch (e: CameraAccessException) {
            throw a_2(e.message)
        }
    }

    class Characteristics(private val characteristics: CameraCharacteristics) {
        fun <T> a(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
    }
}
