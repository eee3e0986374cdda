// Stands in for library internals: Material's BottomSheetDialog (j: m its edge-to-edge callback, f its
// behavior, i whether edge-to-edge is on) and the private EdgeToEdgeCallback (i: e sets its window).
package V2

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

interface j {
    var m: i?
    val f: BottomSheetBehavior<*>
    val i: Boolean
    val window: Window?
}

class i(val edgeToEdgeEnabled: Boolean, val insets: WindowInsetsCompat?) : BottomSheetBehavior.BottomSheetCallback() {
    var window: Window? = null

    fun e(window: Window?) {
        this.window = window
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
