/*
 * Covers the onboarding pages reached after the language list, and the intro banner shown there.
 * becomePremium records a subscription and restores it on the first launch. launchToOnboarding
 * then relaunches with the splash flag cleared and picks English, and the first test walks the
 * pages in the rebuilt window. The second test skips the purchase and sends the splash window
 * straight to onboarding to check its ad slot.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.StartApp
import com.renvemex.authy.app.App
import adstate.AdShowState
import analytics.Analytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() = AppDriver.reset()

    // Picking a language sets the JVM's default locale; later tests must not inherit it.
    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    private fun destination(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id
    private fun title(activity: Activity) = activity.requireViewById<TextView>(R.id.titleText).text.toString()
    /**
     * False until the flow writes "key_onboarding_finished", so it tells whether onboarding was
     * completed.
     */
    private fun onboardingDone() = AppDriver.prefs().getBoolean("key_onboarding_finished", false)

    /** First launch: the premium screen; a restored subscription makes the user premium. */
    private fun becomePremium() {
        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        val first = AppDriver.launch()
        // On a fresh install the first destination is the premium screen.
        assertEquals(R.id.premiumFragment, destination(first))
        first.requireViewById<View>(R.id.thirdText).performClick()
        AppDriver.idle()
    }

    /**
     * The next launch of the not yet initialised app: the splash opens the language list, whose
     * Done (English picked) goes on to onboarding in the window rebuilt for it.
     */
    private fun launchToOnboarding(): Activity {
        AdShowState.splashCompleted = false
        // Clearing recorded ad requests here means later checks see only requests made from this
        // launch on.
        MobileAds.clearLoadRequestsForTest()
        val languages = AppDriver.launch()
        assertEquals(R.id.nativeLanguageFragment, destination(languages))
        // Position 0 is English; Done without a pick would stay on the list.
        languages.requireViewById<RecyclerView>(R.id.rvLanguages).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        languages.requireViewById<View>(R.id.btnDone).performClick()
        AppDriver.idle()
        // Picking a language recreates the window, so the onboarding activity comes from the app's
        // reference, not from languages.
        return (AppDriver.context as App).reference!!.get()!!.also { assertEquals(R.id.onboardingFragment, destination(it)) }
    }

    @Test
    fun nextWalksThePagesAndTheLastOneOrSkipOpensHome() {
        becomePremium()
        var onboarding = launchToOnboarding()
        assertEquals("Easy to Use", title(onboarding))
        // Premium: no banner request, the shimmer and the banner slot stay hidden.
        assertTrue(MobileAds.getLoadRequestsForTest().isEmpty())
        assertEquals(View.GONE, onboarding.requireViewById<View>(R.id.adShimmer).visibility)
        assertEquals(View.GONE, onboarding.requireViewById<View>(R.id.bannerFrameLayoutContainer).visibility)

        // The same view acts as next on every page; the third tap leaves the last page.
        val next = onboarding.requireViewById<View>(R.id.skipLayout)
        next.performClick(); AppDriver.idle()
        assertEquals("Encrypted 2FA", title(onboarding))
        next.performClick(); AppDriver.idle()
        assertEquals("Free to Use", title(onboarding))
        // The flag is written only when the last page is left, not earlier.
        assertFalse(onboardingDone())
        next.performClick(); AppDriver.idle()
        assertTrue(onboardingDone())
        // Onboarding ends by finishing its activity and starting home in another one.
        assertTrue(onboarding.isFinishing)
        assertEquals(R.id.fragmentHome, destination(AppDriver.followStartedActivity(onboarding)))

        // Skip on the first page does the same.
        AppDriver.prefs().edit().remove("key_onboarding_finished").commit()
        // With the flag removed through a synchronous commit, this launch reaches the pages again.
        onboarding = launchToOnboarding()
        // nextButton on the first page ends onboarding at once, without showing the other pages.
        onboarding.requireViewById<View>(R.id.nextButton).performClick(); AppDriver.idle()
        assertTrue(onboardingDone())
        assertEquals(R.id.fragmentHome, destination(AppDriver.followStartedActivity(onboarding)))
    }

    @Test
    fun introBannerWithNoFillHidesTheShimmerAndTheSlot() {
        // Without a purchase the user is not premium, so a banner is requested.
        val splash = StartApp.launch()
        AppDriver.idle()
        // Navigating directly skips the premium screen and the language list.
        AppDriver.navController(splash).navigate(R.id.onboardingFragment)
        AppDriver.idle()
        // Only banner requests are kept, and exactly one is expected, for the intro banner id.
        assertEquals(listOf("banner:" + Analytics.config.admobAdsIds.bannerIntroId),
            MobileAds.getLoadRequestsForTest().filter { it.format == "banner" }.map { it.toString() })
        // With no ad delivered, both the shimmer and the slot end hidden.
        assertEquals(View.GONE, splash.requireViewById<View>(R.id.adShimmer).visibility)
        assertEquals(View.GONE, splash.requireViewById<View>(R.id.bannerFrameLayoutContainer).visibility)
    }
}
