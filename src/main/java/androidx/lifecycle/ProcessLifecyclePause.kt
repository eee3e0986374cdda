package androidx.lifecycle

/**
 * The delayed pause of the process lifecycle: sent only when no activity has resumed since, and it
 * makes the next first resume dispatch ON_RESUME again. When every activity has stopped by then, the
 * stop follows.
 */
fun ProcessLifecycle.dispatchPause() {
    if (resumedCount == 0) {
        pendingResume = true
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }
    // This runs even when a resume cancelled the pause, and it stops only if the pause has been
    // sent.
    dispatchStopIfNeeded()
}
