/*
 * Checks home's list against RFC 6238 vectors at fixed fake times, the move to the next 30 s step,
 * and a long-press delete that sends an account to recently deleted. A second test covers first
 * use with no accounts. The notification prompt appears once and can be dismissed. The empty-state
 * prompt replaces the list, and the add button leads to addAccountFragment. Rows are read from the
 * laid-out children of rvHomeTotp as name-to-code pairs.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import auth.AuthFlags
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.home.HomeFragment
import com.renvemex.authy.utils.TotpHash
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The code generator, the row refresher and the view model's ticker read the clock through
 * Robolectric's fake clock, so the codes can be checked at the times of RFC 6238's published vectors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renvemex.authy.utils", "H", "app.totp2"])
class HomeListTest {
    // "12345678901234567890" in Base32, the SHA1 key of RFC 6238 appendix B.
    private val rfcSecret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"
    private val mailSecret = "JBFHX9CSUMMI2IFV"

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * Maps each laid-out row's service name to the code it shows. A repeated name keeps only the
     * last row.
     */
    private fun rows(activity: Activity): Map<String, String> {
        val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.requireViewById<TextView>(R.id.tvServiceName).text.toString() to
                it.requireViewById<TextView>(R.id.otpText).text.toString()
        }
    }

    @Test
    fun homeShowsLiveCodesAndDeleteMovesAnAccountToRecentlyDeleted() {
        AppDriver.storeAccounts("GitHub" to rfcSecret, "Mail" to mailSecret)
        // The launch takes about 13 s: home opens inside [1111111080, 1111111110).
        SystemClock.setCurrentTimeMillis(1111111081_000L)
        val activity = AppDriver.startAtHome()
        AppDriver.idleUntil { rows(activity).size == 2 }

        var shown = rows(activity)
        assertEquals("081804", shown["GitHub"]) // RFC 6238, T = 1111111109
        // Any time inside a step gives the same code, so Mail is computed at 1111111109000 ms to
        // match what home shows.
        assertEquals(TotpHash.getCTotp(mailSecret, 1111111109_000L), shown["Mail"])
        val firstMailCode = shown["Mail"]

        // Carries both rows into the step starting at 1111111110. Mail's new code must differ from
        // its first one.
        AppDriver.idle(20)
        shown = rows(activity)
        assertEquals("050471", shown["GitHub"]) // RFC 6238, T = 1111111111
        assertEquals(TotpHash.getCTotp(mailSecret, 1111111111_000L), shown["Mail"])
        assertNotEquals(firstMailCode, shown["Mail"])

        // A long press on Mail offers to remove it; confirming moves it to recently deleted.
        val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        val mailRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.tvServiceName).text == "Mail" }
        // The long click opens a confirmation dialog, and its positive button removes the row.
        mailRow.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idleUntil { rows(activity).keys == setOf("GitHub") }

        assertEquals(setOf("GitHub"), rows(activity).keys)
        val repository = (AppDriver.currentFragment(activity) as HomeFragment).viewModel.repository
        val deleted = runBlocking { repository.recentlyDeletedDao.getRecentlyDeleted() }
        // Exactly one recently deleted entry is expected, holding Mail's name and secret.
        assertEquals(listOf("Mail" to mailSecret), deleted.map { it.name to it.secret })
    }

    @Test
    fun firstHomeAsksForNotificationsOnceAndPromptsForAnAccount() {
        // The flag is cleared so the prompt shows on this start. The lifeTimeAccess preference
        // goes with imgPremium not being VISIBLE (GONE or INVISIBLE both pass).
        AuthFlags.notificationDialogShown = false
        AppDriver.prefs().edit().putBoolean("lifeTimeAccess", true).apply()
        val activity = AppDriver.startAtHome()
        val title = activity.getString(R.string.app_open_permission_notification_title)
        // A lambda that queries the shown dialogs again on each call. Calling it later therefore
        // counts every prompt shown since start.
        val asked = { ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.app_open_permission_title)?.text == title } }
        val dialog = asked().single()
        assertTrue(dialog.isShowing)
        dialog.requireViewById<View>(R.id.app_open_permission_negative_button).performClick()

        // With no accounts stored, the first-time add prompt is visible and the list is GONE.
        assertTrue(AppDriver.idleUntil { activity.requireViewById<View>(R.id.lyLinearAddAccountFirstTime).visibility == View.VISIBLE })
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.rvHomeTotp).visibility)
        assertNotEquals(View.VISIBLE, activity.requireViewById<View>(R.id.imgPremium).visibility)

        // The add button leads to the QR screen; home shown again asks no more.
        activity.requireViewById<View>(R.id.imgLeft).performClick()
        AppDriver.idle()
        assertEquals(R.id.addAccountFragment, AppDriver.navController(activity).currentDestination!!.id)
        AppDriver.navController(activity).popBackStack()
        AppDriver.idle()
        assertEquals(R.id.fragmentHome, AppDriver.navController(activity).currentDestination!!.id)
        // Returning home shows no second prompt, so the count stays at one.
        assertEquals(1, asked().size)
    }
}
