// Stands in for library internals: Material's ViewUtils insets listener, relative padding and
// layout-direction check.
package viewutils

import android.view.View
import androidx.core.view.WindowInsetsCompat

interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat
}

class RelativePadding(var start: Int, var top: Int, var end: Int, var bottom: Int)

object LayoutDirection {
    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
