package app.compat

import android.view.WindowInsetsController

/** Window insets helpers. */
object InsetsHelper {
    /** Hidden system bars come back for a moment when the user swipes from an edge. */
    fun applyBehavior(controller: WindowInsetsController) {
        // Swiped-in bars show for a moment, then hide again by themselves.
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
