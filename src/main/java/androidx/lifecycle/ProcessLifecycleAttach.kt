package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Sets the process lifecycle going for [application] (the library's ProcessLifecycleOwner.attach):
 * it is created at once, [ActivityCallbacks] counts the started and resumed activities, and the
 * pauses and stops are counted here. A new application starts from a fresh state with no observers.
 */
fun ProcessLifecycle.attach(application: Application) {
    startedCount = 0
    resumedCount = 0
    // Both flags start true, so the first start and resume send ON_START and ON_RESUME.
    pendingResume = true
    pendingStart = true
    // A fresh registry drops the observers of any earlier attach.
    registry = LifecycleRegistry(this)
    handler = Handler(Looper.getMainLooper())
    // ON_CREATE is sent at once, before any activity exists.
    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    application.registerActivityLifecycleCallbacks(ActivityCallbacks(this))
    application.registerActivityLifecycleCallbacks(object : BaseActivityCallbacks() {
        override fun onActivityPaused(activity: Activity) {
            // The pause is sent only after a delay, so switching between activities does not count.
            if (--resumedCount == 0) {
                // If an activity resumes within 700 ms, resumedCount is no longer 0 and
                // dispatchPause sends nothing.
                handler!!.postDelayed(pauseRunnable, 700L)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The stop waits until the pause has gone out; until then dispatchPause checks again.
            startedCount--
            dispatchStopIfNeeded()
        }
    })
}

/** With no activity started and the pause sent, the process is in the background: the next start is sent again. */
fun ProcessLifecycle.dispatchStopIfNeeded() {
    if (startedCount == 0 && pendingResume) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        pendingStart = true
    }
}
