// Stands in for library internals: an ad-measurement SDK's holder of the UI mode manager.
package omsdk

import android.app.UiModeManager

object UiModeHolder {
    @JvmField
    var uiModeManager: UiModeManager? = null
}
