// Stands in for library internals: androidx.core's window-insets listener and insets as the merged
// CollapsingToolbarLayout code uses them.
package viewcompat

import android.view.View
import java.util.WeakHashMap

interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData
}

interface WindowInsetsData {
    val impl: InsetsImpl
}

interface InsetsImpl {
    fun consumeInsets(): WindowInsetsData
}

object ViewTools {
    @JvmField
    val animatorMap: WeakHashMap<View, Any> = WeakHashMap()
}
