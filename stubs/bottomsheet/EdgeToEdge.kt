// Stands in for library internals: Material's BottomSheetDialog's fields (its edge-to-edge callback, its
// behavior, whether edge-to-edge is on) and the private EdgeToEdgeCallback (with its setWindow).
package bottomsheet

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

interface BottomSheetDialogFields {
    var edgeToEdgeCallback: EdgeToEdgeCallback?
    val behavior: BottomSheetBehavior<*>
    val edgeToEdgeEnabled: Boolean
    val window: Window?
}

class EdgeToEdgeCallback(val edgeToEdgeEnabled: Boolean, val insets: WindowInsetsCompat?) : BottomSheetBehavior.BottomSheetCallback() {
    @JvmField var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
    }

    /**
     * Empty, unlike Material's callback, which pads the sheet under the status bar.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
