// Stands in for library internals: CameraX's logger.
package camera

import android.util.Log

object Logger {
    @JvmStatic
    fun warn(tag: String, message: String, e: Throwable?) {
        Log.w(tag, message, e)
    }
}
