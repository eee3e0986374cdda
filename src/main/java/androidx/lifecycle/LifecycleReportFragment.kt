/*
 * A fragment that forwards its host activity's lifecycle as Lifecycle events. When it is given an
 * OwnerCallback, it also drives ProcessLifecycle's start and resume counting from onStart and
 * onResume.
 */
package androidx.lifecycle

import android.app.Fragment
import android.os.Build
import android.os.Bundle
import callbacks.OwnerCallback

open class LifecycleReportFragment : Fragment() {

    var lifecycleCallbacks: OwnerCallback? = null

    fun dispatch(event: Lifecycle.Event) {
        // On API 29 and above, dispatch sends nothing, so only the ProcessLifecycle counting in
        // onStart and onResume still has an effect.
        if (Build.VERSION.SDK_INT < 29) {
            ReportFragmentHelper.dispatchEvent(activity, event)
        }
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatch(Lifecycle.Event.ON_CREATE)
    }

    final override fun onStart() {
        super.onStart()
        val callbacks = lifecycleCallbacks
        if (callbacks != null) {
            // The owner is cast to ProcessLifecycle, so any other owner type throws
            // ClassCastException. When the count goes from 0 to 1 and pendingStart is set,
            // ON_START is emitted once.
            val owner = callbacks.owner as ProcessLifecycle
            if (++owner.startedCount == 1 && owner.pendingStart) {
                owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                owner.pendingStart = false
            }
        }
        dispatch(Lifecycle.Event.ON_START)
    }

    final override fun onResume() {
        super.onResume()
        val callbacks = lifecycleCallbacks
        if (callbacks != null) {
            (callbacks.owner as ProcessLifecycle).dispatchResume()
        }
        dispatch(Lifecycle.Event.ON_RESUME)
    }

    final override fun onPause() {
        super.onPause()
        dispatch(Lifecycle.Event.ON_PAUSE)
    }

    final override fun onStop() {
        super.onStop()
        dispatch(Lifecycle.Event.ON_STOP)
    }

    final override fun onDestroy() {
        super.onDestroy()
        dispatch(Lifecycle.Event.ON_DESTROY)
        // The callback is dropped after the last event, so the destroyed fragment no longer holds
        // a reference to it.
        lifecycleCallbacks = null
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
