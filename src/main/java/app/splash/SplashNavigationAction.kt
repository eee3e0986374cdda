/*
 * Runs one of two splash exits chosen by the action code: 0 shows the app-open ad, and any other
 * value either goes to the signing screen once or opens the main activity.
 */
package app.splash

import analytics.Analytics
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.splash.SplashFragment
import auth.AuthFlags
import app.records.ViewUtils

class SplashNavigationAction(
    private val fragment: SplashFragment,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> fragment.showAppOpenAd()
            else -> {
                if (AuthFlags.skipNextRedirect) {
                    // Cleared before navigating, so the redirect to signing happens only once each
                    // time the flag is set.
                    AuthFlags.skipNextRedirect = false
                    ViewUtils.navigateTo(
                        fragment,
                        R.id.onboardingFragment,
                        R.id.signingFragment,
                        null
                    )
                } else {
                    Analytics.logEvent(
                        "splash_screen_to_main_screen",
                        "splash_screen_to_main_screen"
                    )
                    // The lock check has just been passed here, so the main window opens unlocked.
                    AuthFlags.skipLock = true
                    ViewUtils.openActivity(fragment, MainActivity::class.java)
                    // Finishing the host activity removes the splash from the back stack.
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
