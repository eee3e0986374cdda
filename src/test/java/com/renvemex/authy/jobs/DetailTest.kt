/*
 * Opens one account's code screen (destination fragmentAddManual) from a home list holding two
 * accounts, with Robolectric's clock set before launch. The Config instruments the listed packages
 * so that their clock reads follow Robolectric's clock. The tests cover the RFC 6238 code and its
 * countdown across a step boundary, renaming and the names it refuses, the screen surviving its
 * account's deletion, and removal through the menu. Assertions read text views, the navigation
 * destination, the latest toast and the recently-deleted table.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.ui.fragment.main.home.HomeFragment
import com.renvemex.authy.ui.fragment.main.otpDetail.TotpDetailFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast

/** The code screen of an account opened from the home list, on Robolectric's fake clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renvemex.authy.utils", "H", "app.totp2"])
class DetailTest {
    // "12345678901234567890" in Base32, the SHA1 key of RFC 6238 appendix B.
    private val rfcSecret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"
    private val mailSecret = "JBFHX9CSUMMI2IFV"

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * Reads only the rows laid out as children, in display order.
     */
    private fun names(activity: Activity): List<String> {
        val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        return (0 until list.childCount).map {
            list.getChildAt(it).requireViewById<TextView>(R.id.tvServiceName).text.toString()
        }
    }

    /** Starts at home with GitHub and Mail stored, inside [1111111080, 1111111110), and opens [name]. */
    private fun openAccount(name: String): Activity {
        // Sets the clock to 1111111081 s, which lies in the 30 s step 37037036 (1111111081 / 30 =
        // 37037036.03), ending at 1111111110. A name that is not shown gives index -1, and
        // getChildAt returns null.
        AppDriver.storeAccounts("GitHub" to rfcSecret, "Mail" to mailSecret)
        SystemClock.setCurrentTimeMillis(1111111081_000L)
        val activity = AppDriver.startAtHome()
        AppDriver.idleUntil { names(activity).size == 2 }
        val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        list.getChildAt(names(activity).indexOf(name)).performClick()
        AppDriver.idle()
        assertEquals(R.id.fragmentAddManual, AppDriver.navController(activity).currentDestination!!.id)
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.requireViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsCodeAndCountdownAndRenameReachesHome() {
        val activity = openAccount("GitHub")
        // 1111111109 / 30 = 37037036.97, which is the same step the clock was set in, so this
        // vector's code applies.
        assertTrue(AppDriver.idleUntil { text(activity, R.id.tvCode) == "081804" }) // RFC 6238, T = 1111111109

        // The next step starts at 1111111110: a new code and a countdown of the seconds it has left.
        AppDriver.idle(25)
        assertTrue(AppDriver.idleUntil { text(activity, R.id.tvCode) == "050471" }) // RFC 6238, T = 1111111111
        // The countdown ticks every 250 ms, so it may still show the second before.
        val secondsLeft = (1111111140_000L - ShadowSystem.currentTimeMillis()) / 1000
        assertTrue(text(activity, R.id.tvRefreshTime).toLong() in secondsLeft..secondsLeft + 1)

        activity.requireViewById<EditText>(R.id.etAccountName).setText("Work")
        // The toast is checked without idling, so it appears synchronously on the tap. The rename
        // then shows at home in the original position.
        activity.requireViewById<View>(R.id.appCompatImageView2).performClick()
        assertEquals("Update Successful", ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.idleUntil { names(activity) == listOf("Work", "Mail") })
    }

    @Test
    fun emptyOrTakenNameIsRefusedAndBackLeavesNamesAsTheyWere() {
        val activity = openAccount("GitHub")
        val field = activity.requireViewById<EditText>(R.id.etAccountName)
        assertEquals("GitHub", field.text.toString())

        field.setText("")
        // An empty name is refused by appCompatImageView5 with its own message. The save button
        // gives a generic error for both an empty name and the name of the other account.
        activity.requireViewById<View>(R.id.appCompatImageView5).performClick()
        assertEquals("Please enter account name", ShadowToast.getTextOfLatestToast())
        activity.requireViewById<View>(R.id.appCompatImageView2).performClick()
        assertEquals("An error occurred!", ShadowToast.getTextOfLatestToast())
        field.setText("Mail")
        activity.requireViewById<View>(R.id.appCompatImageView2).performClick()
        assertEquals("An error occurred!", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.fragmentAddManual, AppDriver.navController(activity).currentDestination!!.id)

        // Back goes home through the interstitial step; nothing was renamed.
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.idle()
        assertEquals(R.id.fragmentHome, AppDriver.navController(activity).currentDestination!!.id)
        assertTrue(AppDriver.idleUntil { names(activity) == listOf("GitHub", "Mail") })
    }

    @Test
    fun theCodeScreenStaysWhenItsAccountLeavesTheList() {
        val activity = openAccount("Mail")
        val detail = AppDriver.currentFragment(activity) as TotpDetailFragment
        // Deletes through the app's own database instance, so the screen's observers see the
        // change.
        val database = (AppDriver.context as App).component.totpDatabaseProvider.get() as TotpDatabase
        runBlocking { database.totpDao().deleteBySecretKey(mailSecret) }
        AppDriver.idle(30)
        // The screen's list drops to one item, while the screen itself stays.
        assertTrue(AppDriver.idleUntil { detail.viewModelLazy.value.totpItemsList.value?.size == 1 })
        // The codes go on: the next period starts a new countdown, 16 s into its 30.
        AppDriver.idle(30)
        assertEquals(R.id.fragmentAddManual, AppDriver.navController(activity).currentDestination!!.id)
        // The range allows a few seconds either side of the point reached.
        assertTrue(text(activity, R.id.tvRefreshTime).toLong() in 10..20)
    }

    @Test
    fun menuRemovesTheAccountToRecentlyDeleted() {
        val activity = openAccount("Mail")
        activity.requireViewById<View>(R.id.ivThreeDots).performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // The menu dialog offers exactly one item. Picking it opens a confirmation dialog, whose
        // positive button performs the removal.
        assertEquals(1, menu.listView.adapter.count)
        shadowOf(menu.listView).performItemClick(0)
        AppDriver.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(AppDriver.idleUntil { names(activity) == listOf("GitHub") })
        val repository = (AppDriver.currentFragment(activity) as HomeFragment).viewModel.repository
        val deleted = runBlocking { repository.recentlyDeletedDao.getRecentlyDeleted() }
        // The recently-deleted row keeps the name, the secret and the firebaseDocId "doc-1".
        assertEquals(listOf(Triple("Mail", mailSecret, "doc-1")), deleted.map { Triple(it.name, it.secret, it.firebaseDocId) })
    }
}
