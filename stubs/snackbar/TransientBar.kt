// Stands in for library internals: the main-thread handler of transient bars; no bar is shown
// here, so it handles no message.
package snackbar

import android.os.Handler
import android.os.Looper

object TransientBar {
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) { false } }
}
