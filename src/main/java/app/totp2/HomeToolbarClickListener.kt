/*
 * Handles home toolbar clicks. Each type logs its own analytics event and navigates from the home
 * fragment: type 0 to QR code add, type 1 to search, and any other type to the plan screen.
 */
package app.totp2

import analytics.Analytics
import android.view.View
import app.records.navigate
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.home.HomeFragment
import adstate.AdShowState

internal class HomeToolbarClickListener(private val fragment: HomeFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                Analytics.logEvent("home_screen_click_add_account", "home_screen_click_add_account")
                fragment.navigate(R.id.fragmentHome, R.id.fragmentQrCodeAdd, null)
            }
            1 -> {
                Analytics.logEvent("home_screen_click_search", "home_screen_click_search")
                fragment.navigate(R.id.fragmentHome, R.id.fragmentSearch, null)
            }
            else -> {
                Analytics.logEvent("home_screen_click_premium", "home_screen_click_premium")
                // The flag is set before navigating, so it already holds when the plan screen is
                // reached.
                AdShowState.fromHome = true
                fragment.navigate(R.id.fragmentHome, R.id.fragmentPlan, null)
            }
        }
    }
}
