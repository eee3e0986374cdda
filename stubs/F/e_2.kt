// Stands in for library internals: an ad-measurement SDK's error log and device-status constant.
package F

import android.util.Log

object e_2 {
    @JvmField
    val h: Int = 1

    @JvmStatic
    fun b(message: String, e: Exception) {
        Log.e("OMSDK", message, e)
    }
}
