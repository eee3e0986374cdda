/*
 * Checks which ad loads a free user triggers on each screen, by reading the load requests that
 * MobileAds records, filtered by format. It also checks where the app goes when it comes back to
 * the foreground. AppDriver sets the network, the onboarding flag and the activity lifecycle.
 * Analytics exposes the remote config, which some tests change after the splash starts and before
 * the main activity is followed. A purchase recorded with BillingClient before launch makes the
 * user premium.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads for free users, and the return-to-foreground check. */
@RunWith(RobolectricTestRunner::class)
class AdsForFreeUsersTest {

    @Before
    fun setUp() = AppDriver.reset()

    private fun destination(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    /**
     * The ad unit ids of one format only, in request order.
     */
    private fun requests(format: String) = MobileAds.getLoadRequestsForTest().filter { it.format == format }.map { it.adUnitId }

    private fun visibility(activity: Activity, id: Int) = activity.requireViewById<View>(id).visibility

    @Test
    fun aFreeUserOnWifiGetsOneHomeBannerWhoseSlotHidesOnNoFill() {
        AppDriver.setNetwork(true)
        val home = AppDriver.startAtHome()
        // Exactly one banner request is made. With no fill, the loader and its container are both
        // hidden.
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000006"), requests("banner"))
        assertEquals(View.GONE, visibility(home, R.id.bannerLoader))
        assertEquals(View.GONE, visibility(home, R.id.bannerFrameLayoutContainer))
    }

    @Test
    fun aFreeUsersFirstLaunchUpdatesConsentAndAsksForOneAppOpenAd() {
        AppDriver.setNetwork(true)
        val splash = AppDriver.launch()
        // Consent must allow ads once the first launch has updated it.
        assertTrue(Analytics.consentManager!!.consentInformation!!.canRequestAds())
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000008"), requests("app_open"))
        // The first launch then goes on to the premium screen.
        assertEquals(R.id.premiumFragment, destination(splash))
    }

    @Test
    fun theHomeAdSlotFollowsRemoteConfigAndNeedsANetwork() {
        AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true).apply()
        val splash = AppDriver.launch()
        // Set after the splash and before the main activity starts, so home reads 1, which asks
        // for a native ad and no banner.
        Analytics.remoteConfigModel.adsScreenControl.homeNativeOrBanner = 1
        val native = AppDriver.followStartedActivity(splash)
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000004"), requests("native"))
        assertEquals(View.GONE, visibility(native, R.id.nativeAdAw))
        assertTrue(requests("banner").isEmpty())

        AppDriver.reset()
        val other = AppDriver.launch()
        // With 3, home asks for neither a native ad nor a banner.
        Analytics.remoteConfigModel.adsScreenControl.homeNativeOrBanner = 3
        AppDriver.followStartedActivity(other)
        assertTrue(requests("native").isEmpty() && requests("banner").isEmpty())

        AppDriver.reset()
        // Without a network, no ad of any format is requested.
        AppDriver.setNetwork(false)
        AppDriver.startAtHome()
        assertTrue(MobileAds.getLoadRequestsForTest().isEmpty())
    }

    @Test
    fun leavingTheDetailScreenGoesBackOnceAndAsksForAnInterstitial() {
        AppDriver.storeAccounts("GitHub" to "JBSWY3DPEHPK3PXP")
        val home = AppDriver.startAtHome()
        val list = home.requireViewById<RecyclerView>(R.id.rvHomeTotp)
        AppDriver.idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        AppDriver.idle()
        // A row tap opens the detail screen, which asks for its own native ad.
        assertEquals(R.id.fragmentAddManual, destination(home))
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000005"), requests("native"))

        // Cleared so that only the requests made by leaving the detail screen are counted.
        MobileAds.clearLoadRequestsForTest()
        // One back press must land on home and not skip past it.
        home.onBackPressedDispatcher.onBackPressed()
        AppDriver.idle()
        assertEquals(R.id.fragmentHome, destination(home))
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000001"), requests("interstitial"))
    }

    @Test
    fun aReturnToTheForegroundShowsAFreeUserThePremiumScreen() {
        AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true).apply()
        val splash = AppDriver.launch()
        val home = AppDriver.followStartedActivity(splash)
        assertEquals(R.id.fragmentHome, destination(home))

        // Both activities go to the background before the main one alone comes back.
        AppDriver.sendToBackground(splash, home)
        AppDriver.bringToForeground(home)
        assertEquals(R.id.premiumFragment, destination(home))
    }

    @Test
    fun aPremiumUserIsNotSentToThePremiumScreenOnReturning() {
        // Recorded before launch, so the user is premium from the first screen on.
        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        val splash = AppDriver.launch()
        splash.requireViewById<View>(R.id.thirdText).performClick()
        AppDriver.idle()
        val home = AppDriver.followStartedActivity(splash)

        AppDriver.sendToBackground(splash, home)
        AppDriver.bringToForeground(home)
        assertEquals(R.id.fragmentHome, destination(home))
    }
}
