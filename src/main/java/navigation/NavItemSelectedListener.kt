package navigation

import android.view.MenuItem
import androidx.navigation.NavController
import analytics.Analytics
import com.google.android.material.navigation.NavigationBarView
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity

/**
 * The bottom bar: opens the item's screen unless it is already shown. Home and tools go through
 * the interstitial step; settings only when remote config enables it there.
 */
class NavItemSelectedListener(
    val first: NavController,
    val second: MainActivity
) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val destinationId = when (item.itemId) {
            R.id.bottom_nav_home -> R.id.fragmentHome
            R.id.bottom_nav_tools -> R.id.newToolsFragment
            R.id.bottom_nav_settings -> R.id.settings_fragment
            else -> return false
        }
        // Navigating to the destination already shown would put a second copy of that screen on
        // the back stack.
        if (first.currentDestination?.id != destinationId) {
            first.navigate(destinationId)
        }
        // The interstitial step runs on every handled tap, even when the screen did not change.
        // Settings needs the remote flag.
        if (item.itemId != R.id.bottom_nav_settings || Analytics.getRemoteConfig().adsScreenControl.isSettingInterstitial) {
            second.showInterstitial {}
        }
        return true
    }
}
