/*
 * Feeds activity post-start and post-resume events into ProcessLifecycle's counters, which turn
 * the first started or resumed activity into a process-wide ON_START or ON_RESUME.
 */
package androidx.lifecycle

import android.app.Activity

class ActivityCallbacks(private val owner: ProcessLifecycle) : BaseActivityCallbacks() {

    override fun onActivityPostResumed(activity: Activity) {
        owner.dispatchResume()
    }

    override fun onActivityPostStarted(activity: Activity) {
        // First started activity: dispatch ON_START if it is still pending
        if (++owner.startedCount == 1 && owner.pendingStart) {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            owner.pendingStart = false
        }
    }
}
