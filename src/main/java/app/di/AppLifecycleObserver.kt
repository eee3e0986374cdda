/*
 * Offers the subscription check to a non-premium user coming back to the app. The first onStart
 * only clears app.isFreshStart, so the check can run from the second start on. It runs only when
 * app.roomActivity yields a MainActivity whose nav host fragment is attached and holds at least
 * one child fragment.
 */
package app.di

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvemex.authy.app.App
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.main.subscription.SubscriptionFragment

/**
 * Observes the lifecycle of the application.
 */
class AppLifecycleObserver(
    val app: App,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        val message = "isFreshStart = ${app.isFreshStart}"
        if (app.isFreshStart) {
            app.isFreshStart = false
            return
        }
        val activity = app.roomActivity?.get() as MainActivity?
        if (activity != null && !activity.preferenceManager.isPremium()) {
            if(activity.getNavHostFragment().isAdded){
                // Only when the top fragment of the nav host is not already the subscription screen
                if (activity.getNavHostFragment().childFragmentManager.fragments.isNotEmpty() && activity.getNavHostFragment()
                        .getChildFragmentManager().fragments
                        .last() !is SubscriptionFragment
                ) {
                    // subscriptionCheck is wrapped in runOnUiThread, so it executes on the
                    // activity's main thread.
                    activity.runOnUiThread { subscriptionCheck(app, activity) }
                }
            }

        }
    }

    override fun onStop(owner: LifecycleOwner) {}
}
