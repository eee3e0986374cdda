// Stands in for library internals: the snackbar manager's record of one bar.
package snackbar

import java.lang.ref.WeakReference

class BarRecord(callback: BarCallback, @JvmField var duration: Int) {
    @JvmField
    val callback: WeakReference<BarCallback> = WeakReference(callback)

    @JvmField
    var paused: Boolean = false
}
