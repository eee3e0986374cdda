// Stands in for library internals: an ad-measurement SDK's error log and device-status constant (a television's).
package omsdk

import android.util.Log

object ErrorLogAndStatus {
    @JvmField
    val TELEVISION: Int = 1

    @JvmStatic
    fun logError(message: String, e: Exception) {
        Log.e("OMSDK", message, e)
    }
}
