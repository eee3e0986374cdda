package app.hilt.managers

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.di.ActivityComponentImpl
import app.hilt.state.ExtrasHolder
import com.renvemex.authy.app.App

/**
 * Holds an activity's component, built once on first use (Hilt's ActivityComponentManager). Its
 * delegate is the manager of what outlives a configuration change; that one's owner and delegate
 * are the activity itself.
 */
class ActivityComponentManager(val owner: Any, retained: Boolean = false) {
    /**
     * retained = true ends the recursion: the inner manager's delegate is the owner itself, not
     * another manager.
     */
    val delegate: Any = if (retained) owner else ActivityComponentManager(owner, true)

    @Volatile
    private var component: Any? = null

    fun generatedComponent(): Any {
        // Once the component is built, this volatile read returns it without taking the lock.
        component?.let { return it }
        // The second check under the lock keeps two threads from building two components.
        synchronized(this) {
            return component ?: run {
                // The owner must be an Activity whose application is App; anything else throws
                // ClassCastException.
                val activity = owner as Activity
                ActivityComponentImpl(activity, (activity.application as App).component).also { component = it }
            }
        }
    }
}

/** Survives configuration changes and keeps the activity's first creation extras. */
class ComponentViewModel : ViewModel() {
    val holder = ExtrasHolder()
}
