/*
 * Adjusts system bars and layout for a new navigation destination. The kind value decides which
 * activity target is cast to: 0 means AuthActivity, any other value MainActivity. On Android 12
 * (API 31) and later, the navigation bars are shown or hidden per destination; on older versions
 * they are left alone. For AuthActivity the status bar color changes on the premium screen. For
 * MainActivity the ad container and bottom navigation are hidden on passkey editing screens.
 */
package app.subscription

import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.base.LocaleAwareActivity
import app.compat.InsetsHelper
import app.extensions.gone
import app.extensions.visible
import androidx.core.view.WindowCompat
import app.util.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.AuthActivity
import com.renvemex.authy.ui.activities.MainActivity

class NavDestinationListener(
    private val target: LocaleAwareActivity,
    private val kind: Int
) {
    /**
     * Shows or hides the navigation bars, sets the status bar color and toggles the bottom
     * navigation for the new destination.
     */
    fun onDestinationChanged(controller: NavController, destination: NavDestination) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 is paired with a target that is not
                // an AuthActivity.
                val activity = target as AuthActivity
                when (destination.id) {
                    // Recovery and validation screens keep the navigation bars visible; every
                    // other destination hides them.
                    R.id.recoveryCodeList, R.id.recoveryValidation, R.id.validationFragment -> {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            activity.window.insetsController?.show(WindowInsets.Type.navigationBars())
                        }
                    }

                    else -> {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            activity.window.insetsController?.apply {
                                hide(WindowInsets.Type.navigationBars())
                                InsetsHelper.applyBehavior(this)
                            }
                        }
                    }
                }
                // Both branches keep the decor fitting system windows. Only the premium screen
                // gets the lightTheme status bar color; all others get theme.
                if (destination.id == R.id.premiumFragment) {
                    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
                    activity.window.statusBarColor = activity.getColor(R.color.lightTheme)
                } else {
                    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
                    activity.window.statusBarColor = activity.getColor(R.color.theme)
                }
            }

            else -> {
                val activity = target as MainActivity
                when (destination.id) {
                    // The reverse of the AuthActivity rule: only this destination hides the
                    // navigation bars.
                    R.id.immersiveFragment -> {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            activity.window.insetsController?.apply {
                                hide(WindowInsets.Type.navigationBars())
                                InsetsHelper.applyBehavior(this)
                            }
                        }
                    }

                    else -> {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            activity.window.insetsController?.show(WindowInsets.Type.navigationBars())
                        }
                    }
                }
                when (destination.id) {
                    R.id.addPasskeyFragment, R.id.showPasskeyDetail, R.id.editPasskey -> {
                        // requireViewById throws if either view is missing, so this relies on
                        // MainActivity's layout having both ids.
                        activity.requireViewById<View>(R.id.nativeAndBannerContainer).let { container ->
                            container.gone()
                            activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).gone()
                        }
                    }

                    else -> {
                        // Every other destination makes both views visible again, undoing the
                        // hiding above.
                        activity.requireViewById<View>(R.id.nativeAndBannerContainer).let { container ->
                            container.visible()
                            activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).visible()
                        }
                    }
                }
            }
        }
    }
}
