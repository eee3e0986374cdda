/*
 * A process-wide LifecycleOwner that counts started and resumed activities and emits ON_START or
 * ON_RESUME into its registry when the first one arrives. pendingStart and pendingResume mark
 * events that have not been sent yet.
 */
package androidx.lifecycle

import android.os.Handler
import callbacks.OwnerCallback

object ProcessLifecycle : LifecycleOwner {

    var startedCount = 0

    var resumedCount = 0
    var pendingResume = true
    var pendingStart = true
    var handler: Handler? = null

    var registry: LifecycleRegistry = LifecycleRegistry(this)

    val pauseRunnable: Runnable = Runnable { dispatchPause() }

    val callbacks: OwnerCallback = OwnerCallback(this, 17)

    override val lifecycle: Lifecycle
        get() = registry

    fun dispatchResume() {
        // First resumed activity: dispatch ON_RESUME, or cancel the pending pause
        if (++resumedCount == 1) {
            if (pendingResume) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                pendingResume = false
            } else {
                // This runs when resumedCount returns to 1 after ON_RESUME was already sent.
                // handler must be non-null here or the !! throws, and removing pauseRunnable
                // cancels a queued dispatchPause.
                handler!!.removeCallbacks(pauseRunnable)
            }
        }
    }
}
