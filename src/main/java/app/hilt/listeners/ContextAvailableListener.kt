package app.hilt.listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.di.ActivityComponentImpl
import app.di.Injector
import com.renvemex.authy.ui.activities.AuthActivity

/**
 * Injects the activity once its context is there (Hilt's generated activity does it here): its
 * `@Inject` fields, and each fragment it will host before that fragment attaches.
 */
class ContextAvailableListener(val activity: AuthActivity, val type: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // A repeat call returns here, so fields aren't refilled and the fragment callbacks aren't
        // registered twice.
        if (activity.hasInjected) return
        activity.hasInjected = true
        val component = (activity.generatedComponent() as ActivityComponentImpl).component
        Injector.inject(activity, component)
        // true makes the callbacks reach child fragments as well, at any depth.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(Injector.FragmentInjector(component), true)
    }
}
