// Stands in for library internals: an ad-measurement SDK's UI mode manager holder and error log.
package E3

import android.app.UiModeManager
import android.util.Log

object b_2 {
    @JvmField
    var a_4: UiModeManager? = null

    @JvmStatic
    fun a(message: String, e: Exception) {
        Log.e("OMSDK", message, e)
    }
}
