// Stands in for library internals: an ad-measurement SDK's holder of the UI mode manager.
package C

import android.app.UiModeManager

object e_2 {
    @JvmField
    var e: UiModeManager? = null
}
