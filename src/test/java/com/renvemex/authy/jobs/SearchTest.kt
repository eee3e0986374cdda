/*
 * Drives the search screen through the real UI with three stored accounts and a fixed clock. It
 * opens search from home and sets queries on the SearchView. It checks that the list filters by
 * name regardless of case, and that a query with no hits swaps the list for the no-data animation.
 * It then checks that tapping a hit opens the manual entry screen with that account's name and
 * current code. AppDriver supplies start-up, idling, navigation state and the per-test reset in
 * setUp.
 */
package com.renvemex.authy.jobs

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search screen, reached from home's search button, on Robolectric's fake clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renvemex.authy.utils", "H", "app.totp2"])
class SearchTest {

    @Before
    fun setUp() = AppDriver.reset()

    @Test
    fun typedQueryFiltersAccountsAndAHitOpensItsCode() {
        // GitLab's secret is RFC 6238's SHA1 key, "12345678901234567890" in Base32.
        AppDriver.storeAccounts("GitHub" to "JBSWY3DPEHPK3PXP", "GitLab" to "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", "Mail" to "MFRGGZDFMZTWQ2LK")
        // 1111111081 s falls in 30-second step 37037036, which spans 1111111080 to 1111111109.
        // That is the step of the T = 1111111109 vector, which gives the code expected at the end.
        SystemClock.setCurrentTimeMillis(1111111081_000L)
        val activity = AppDriver.startAtHome()
        activity.requireViewById<View>(R.id.imgRight).performClick()
        AppDriver.idle()
        assertEquals(R.id.fragmentSearch, AppDriver.navController(activity).currentDestination!!.id)

        val list = activity.requireViewById<RecyclerView>(R.id.searchRecyclerView)
        val noData = activity.requireViewById<View>(R.id.lottieAnimationViewNoData)
        // A lambda, so each call re-reads the rows currently laid out as children after the latest
        // filtering. It sees only bound rows, not the adapter's whole list.
        val names = { (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tvServiceName).text.toString() } }
        val searchView = activity.requireViewById<SearchView>(R.id.searchSearchView)
        // With false the text is set without submitting, so the list has to filter on text changes
        // alone.
        searchView.setQuery("Git", false)
        assertTrue(AppDriver.idleUntil { names() == listOf("GitHub", "GitLab") })
        assertEquals(View.GONE, noData.visibility)

        searchView.setQuery("zzz", false)
        assertTrue(AppDriver.idleUntil { noData.visibility == View.VISIBLE })
        assertEquals(View.GONE, list.visibility)

        // Lower case and submitted still gives the same two hits, showing that matching ignores
        // case.
        searchView.setQuery("git", true)
        assertTrue(AppDriver.idleUntil { list.visibility == View.VISIBLE && names() == listOf("GitHub", "GitLab") })
        // Child 1 is the second row in display order, the second name asserted just above.
        list.getChildAt(1).performClick()
        AppDriver.idle()
        assertEquals(R.id.fragmentAddManual, AppDriver.navController(activity).currentDestination!!.id)
        // The name field holds the tapped row's account, which shows the click carried that
        // account to the manual screen.
        assertEquals("GitLab", activity.requireViewById<TextView>(R.id.etAccountName).text.toString())
        assertTrue(AppDriver.idleUntil { activity.requireViewById<TextView>(R.id.tvCode).text == "081804" }) // RFC 6238, T = 1111111109
    }
}
