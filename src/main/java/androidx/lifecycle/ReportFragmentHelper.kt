package androidx.lifecycle

import android.app.Activity

/** Hands an activity lifecycle event to the activity's own lifecycle registry. */
object ReportFragmentHelper {
    fun dispatchEvent(activity: Activity?, event: Lifecycle.Event) {
        // Null activities, non-owners and lifecycles that are not a LifecycleRegistry are skipped.
        if (activity is LifecycleOwner) {
            val lifecycle = activity.lifecycle
            if (lifecycle is LifecycleRegistry) {
                lifecycle.handleLifecycleEvent(event)
            }
        }
    }
}
