// Stands in for library internals: an ad-measurement SDK's UI mode manager holder and error log.
package omsdk

import android.app.UiModeManager
import android.util.Log

object UiModeAndErrorLog {
    @JvmField
    var uiModeManager: UiModeManager? = null

    @JvmStatic
    fun logError(message: String, e: Exception) {
        Log.e("OMSDK", message, e)
    }
}
