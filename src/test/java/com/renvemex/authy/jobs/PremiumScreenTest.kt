/*
 * Checks the premium screen shown on the first launch, and how its outcome sets the premium state
 * read through PreferenceManager. Buying without a recorded purchase, closing, the policy links
 * and restore are each driven by a click followed by an idle. The home screen that follows is
 * checked for banner requests and the premium icon. The last test shows a lifetime purchase
 * recognised later by the account screen, not by restore.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import app.util.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.AuthActivity
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The premium screen and the purchase check. */
@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {

    @Before
    fun setUp() = AppDriver.reset()

    private fun destination(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    /**
     * Reads the stored flag on each call, so it reflects clicks already processed.
     */
    private fun premium() = PreferenceManager(AppDriver.context).isPremium()

    private fun click(activity: Activity, id: Int) {
        activity.requireViewById<View>(id).performClick()
        AppDriver.idle()
    }

    @Test
    fun theFirstLaunchOffersThePlanAndBuyingEndsUnpaid() {
        val splash = AppDriver.launch()
        assertEquals(R.id.premiumFragment, destination(splash))
        assertEquals("Yearly \$29.99", splash.requireViewById<Button>(R.id.button).text.toString())

        // The purchase does not go through here, so the screen stays and the user remains unpaid.
        click(splash, R.id.button)
        assertEquals(R.id.premiumFragment, destination(splash))
        assertFalse(premium())

        // Cleared so the single banner request counted below comes from home.
        MobileAds.clearLoadRequestsForTest()
        // imageView leaves the screen and starts home in a separate activity.
        click(splash, R.id.imageView)
        val home = AppDriver.followStartedActivity(splash)
        assertEquals(R.id.fragmentHome, destination(home))
        assertEquals(listOf("banner"), MobileAds.getLoadRequestsForTest().map { it.format })
        // A user who is not premium sees the premium icon on home.
        assertEquals(View.VISIBLE, home.requireViewById<View>(R.id.imgPremium).visibility)
    }

    @Test
    fun thePolicyLinksOpenTheBrowser() {
        val splash = AppDriver.launch()
        click(splash, R.id.firstText)
        // nextStartedActivity removes the oldest recorded start, so each one is read right after
        // its click.
        val privacy = shadowOf(splash).nextStartedActivity
        click(splash, R.id.secondText)
        val terms = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://legal.example/privacy-policy", privacy.dataString)
        assertEquals("https://legal.example/terms-of-use", terms.dataString)
    }

    @Test
    fun restoreFindsOnlyARecordedSubscriptionAndThenTheAppIsPremium() {
        val splash = AppDriver.launch()
        click(splash, R.id.thirdText)
        // With nothing recorded, restore reports no purchases and changes nothing.
        assertEquals("No Purchases Found", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.premiumFragment, destination(splash))
        assertFalse(premium())

        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        // The second restore finds the recorded subscription, sets premium and moves on to home.
        click(splash, R.id.thirdText)
        assertTrue(premium())
        MobileAds.clearLoadRequestsForTest()
        val home = AppDriver.followStartedActivity(splash)
        assertEquals(R.id.fragmentHome, destination(home))
        // A premium home makes no ad requests.
        assertTrue(MobileAds.getLoadRequestsForTest().isEmpty())
    }

    @Test
    fun aLifetimePurchaseFoundByTheAccountScreensCheckHidesThePremiumIcon() {
        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        BillingClient.recordPurchaseForTest("lifetime_pro", BillingClient.ProductType.INAPP)
        val splash = AppDriver.launch()
        click(splash, R.id.thirdText)
        val home = AppDriver.followStartedActivity(splash) as MainActivity
        // Restoring only the subscription leaves the icon visible.
        assertEquals(View.VISIBLE, home.requireViewById<View>(R.id.imgPremium).visibility)

        // A subscriber who is signed out opens the account screen from settings' cloud row.
        (AppDriver.openSettings(home) as SettingFragment).binding!!.rowCloudBackup.performClick()
        AppDriver.idle()
        val account = AppDriver.followStartedActivity(home)
        assertTrue(account is AuthActivity)
        // The account screen's purchase check stores "lifeTimeAccess".
        assertTrue(AppDriver.prefs().getBoolean("lifeTimeAccess", false))

        // Returning to the home tab redraws it with the stored flag, which hides the icon.
        home.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
            .selectedItemId = R.id.bottom_nav_home
        AppDriver.idle()
        assertEquals(View.GONE, home.requireViewById<View>(R.id.imgPremium).visibility)
    }
}
