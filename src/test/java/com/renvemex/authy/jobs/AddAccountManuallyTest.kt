/*
 * Drives the real app through AppDriver to add accounts by hand, going from home to the
 * add-account screen, then to the manual form, and back home. Each test starts from
 * AppDriver.reset. Results are read either from the home RecyclerView, laid out by hand at a fixed
 * size so that its rows exist, or straight from the app's TOTP database. The codes shown on home
 * are compared with TotpHash.getCTotp for the same secret.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.utils.TotpHash
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddAccountManuallyTest {

    @Before
    fun setUp() = AppDriver.reset()

    private fun storedNames(): List<String> = runBlocking {
        // Goes through the app's own component, so it reads the same database the screens write
        // to; the context must be the App for the cast to hold.
        val database = (AppDriver.context as App).component.totpDatabaseProvider.get() as TotpDatabase
        database.totpDao().getAll().map { it.serviceName }
    }

    /** Home → add account (QR screen) → manual entry, then types [name] and [secret] and taps Add. */
    private fun addByHand(activity: Activity, name: String, secret: String) {
        // imgLeft on home opens the add-account screen, and ivManualEntry there opens the form.
        activity.requireViewById<View>(R.id.imgLeft).performClick()
        AppDriver.idle()
        activity.requireViewById<View>(R.id.ivManualEntry).performClick()
        AppDriver.idle()
        // Fails here if navigation went elsewhere, before typing into fields that would not exist.
        assertEquals(R.id.addManullayFragment, AppDriver.navController(activity).currentDestination!!.id)
        activity.requireViewById<EditText>(R.id.etAccountName).setText(name)
        activity.requireViewById<EditText>(R.id.etSecretKey).setText(secret)
        // Add is tapped without idling, so callers idle or wait for home themselves.
        activity.requireViewById<View>(R.id.btnAdd).performClick()
    }

    @Test
    fun typedAccountShowsOnHomeWithItsCode() {
        val activity = AppDriver.startAtHome()
        // The secret is lower case with spaces, yet the code on home must equal the one for the
        // upper-case form without spaces, so the form must normalise the secret before storing it.
        addByHand(activity, "Mail", "gezd gnbv gy3t qojq")
        assertTrue(AppDriver.idleUntil { AppDriver.navController(activity).currentDestination!!.id == R.id.fragmentHome })
        val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        assertTrue(AppDriver.idleUntil { list.adapter?.itemCount == 1 })
        // A RecyclerView makes no child rows until it is laid out, so it is measured and laid out
        // at 1080x1920 by hand before the first row is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        AppDriver.idle()
        val row = list.getChildAt(0)
        assertEquals("Mail", row.requireViewById<TextView>(R.id.tvServiceName).text.toString())
        assertEquals(TotpHash.getCTotp("GEZDGNBVGY3TQOJQ"), row.requireViewById<TextView>(R.id.otpText).text.toString())
    }

    @Test
    fun renamingOneHandAddedAccountOnItsCodeScreenLeavesTheOtherAsItWas() {
        val activity = AppDriver.startAtHome()
        // Polled after each add, since the form returns to home on its own.
        val atHome = { AppDriver.navController(activity).currentDestination!!.id == R.id.fragmentHome }
        addByHand(activity, "Alpha", "NBSWY3DPO5XXE3DE")
        assertTrue(AppDriver.idleUntil(atHome))
        addByHand(activity, "Beta", "MFRGGZDFMZTWQ2LK")
        assertTrue(AppDriver.idleUntil(atHome))
        // The home list is built anew each time home shows again.
        fun rows(): List<Pair<String, String>> {
            val list = activity.requireViewById<RecyclerView>(R.id.rvHomeTotp)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.requireViewById<TextView>(R.id.tvServiceName).text.toString() to it.requireViewById<TextView>(R.id.otpText).text.toString()
            }
        }
        // Both rows must be on screen before the first one is tapped.
        assertTrue(AppDriver.idleUntil { rows().size == 2 })
        // Tapping a row opens its detail screen, where the name field and appCompatImageView2 save
        // a new name.
        activity.requireViewById<RecyclerView>(R.id.rvHomeTotp).getChildAt(0).performClick()
        AppDriver.idle()
        activity.requireViewById<EditText>(R.id.etAccountName).setText("Gamma")
        activity.requireViewById<View>(R.id.appCompatImageView2).performClick()
        assertTrue(AppDriver.idleUntil(atHome))

        val renamed = listOf("Gamma" to TotpHash.getCTotp("NBSWY3DPO5XXE3DE"), "Beta" to TotpHash.getCTotp("MFRGGZDFMZTWQ2LK"))
        // Waits for the rebuilt list without asserting, so that the assert below reports the
        // actual rows if they never match.
        AppDriver.idleUntil { rows() == renamed }
        assertEquals(renamed, rows())
    }

    @Test
    fun emptyNameOrNonBase32SecretIsRefusedAndNothingStored() {
        val activity = AppDriver.startAtHome()
        // A blank name is refused first. On the next try, the secret GEZD1890 holds 1, 8, 9 and 0,
        // which are outside the Base32 alphabet.
        addByHand(activity, "  ", "GEZDGNBVGY3TQOJQ")
        AppDriver.idle()
        assertEquals("Please enter account name", ShadowToast.getTextOfLatestToast())

        activity.requireViewById<EditText>(R.id.etAccountName).setText("Bank")
        activity.requireViewById<EditText>(R.id.etSecretKey).setText("GEZD1890")
        activity.requireViewById<View>(R.id.btnAdd).performClick()
        AppDriver.idle()
        assertEquals("Please enter a valid secret key", ShadowToast.getTextOfLatestToast())

        // The short real sleep and the idle that follows give any stray save time to land before
        // the test checks that the form is still shown and nothing was stored.
        Thread.sleep(200)
        AppDriver.idle()
        assertEquals(R.id.addManullayFragment, AppDriver.navController(activity).currentDestination!!.id)
        assertEquals(emptyList<String>(), storedNames())
    }
}
