package androidx.lifecycle

/**
 * The delayed pause of the process lifecycle: sent only when no activity has resumed since, and it
 * makes the next first resume dispatch ON_RESUME again.
 */
fun ProcessLifecycle.dispatchPause() {
    if (resumedCount == 0) {
        pendingResume = true
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }
}
