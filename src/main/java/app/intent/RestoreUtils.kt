package app.intent

import android.view.Window
import androidx.core.view.WindowCompat

/** Window set-up of the auth screens. */
object RestoreUtils {
    /** Whether the content is laid out inside the system bars ([fitsSystemWindows]) or behind them. */
    fun configureWindow(window: Window, fitsSystemWindows: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, fitsSystemWindows)
    }
}
