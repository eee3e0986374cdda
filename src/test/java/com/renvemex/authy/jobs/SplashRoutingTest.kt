/*
 * Launches the app through AppDriver and checks where the splash routes each launch. A fresh
 * unpaid user goes to premium, a stored PIN goes to the PIN screen, and a buyer goes to the
 * language list. A biometric lock keeps the launch on splash until it succeeds. It also checks the
 * countdown and ad loading against network state, using the recorded MobileAds load requests and
 * FirebaseAnalytics events. Each test starts from AppDriver.reset.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import adstate.AdShowState
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSystem

/** The splash screen routes each launch. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    @Before
    fun setUp() = AppDriver.reset()

    private fun destination(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    /**
     * Marks onboarding finished, then writes each lock pair with the editor method for its type.
     * Anything but Boolean or Long is stored as its string.
     */
    private fun initialised(vararg lock: Pair<String, Any>) {
        val editor = AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true)
        lock.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.apply()
    }

    @Test
    fun firstUnpaidLaunchReachesThePremiumScreen() {
        // Nothing stored: a first launch with no purchase.
        val splash = AppDriver.launch()
        assertEquals(R.id.premiumFragment, destination(splash))
    }

    @Test
    fun theCountdownIsSixSecondsWithoutNetworkAndTwelveWithRemoteConfig() {
        // Offline, 7 splash seconds already reach premium and no ad loads are requested.
        AppDriver.setNetwork(false)
        val offline = AppDriver.launch(splashSeconds = 7)
        assertEquals(R.id.premiumFragment, destination(offline))
        assertTrue(MobileAds.getLoadRequestsForTest().isEmpty())

        AppDriver.reset()
        AppDriver.setNetwork(true)
        // Online, 7 seconds is short of the countdown, so the launch stays on splash until idle(6)
        // carries it past.
        val online = AppDriver.launch(splashSeconds = 7)
        assertEquals(R.id.splashFragment, destination(online))
        AppDriver.idle(6)
        assertEquals(R.id.premiumFragment, destination(online))
        assertTrue(FirebaseAnalytics.loggedEvents.any { it.name == "splash_remote_config_success" })
        // An app open ad is requested, then an interstitial, in that order.
        assertEquals(listOf("app_open", "interstitial"), MobileAds.getLoadRequestsForTest().map { it.format })
    }

    @Test
    fun aStoredPinSendsTheLaunchToThePinScreen() {
        initialised("pin" to "1234")
        val splash = AppDriver.launch()
        assertEquals(R.id.passwordForTabFragment, destination(splash))
        // The PIN destination receives key_signup_to_pin as true, and the splash activity stays
        // alive.
        assertTrue(AppDriver.navController(splash).currentBackStackEntry!!.arguments!!.getBoolean("key_signup_to_pin"))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun theBiometricLockPromptsOnTheSplashAndOnlyASuccessGoesHome() {
        initialised("biometric_lock" to true, "pin" to "1234")
        val splash = AppDriver.launch()
        // With the biometric lock on, a prompt is showing and the unlock button is visible on the
        // splash.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertEquals(View.VISIBLE, splash.requireViewById<View>(R.id.btnUnlock).visibility)

        // A failed attempt keeps the launch on splash without finishing the activity.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        AppDriver.idle()
        assertEquals(R.id.splashFragment, destination(splash))
        assertFalse(splash.isFinishing)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppDriver.idle()
        // Success starts another activity, followed here to read its destination.
        val home = AppDriver.followStartedActivity(splash)
        // The unlocked main window is not locked again by its own first resume.
        assertEquals(R.id.fragmentHome, destination(home))
    }

    @Test
    fun aBuyerIsSentToTheLanguageListBeforeTheAppIsInitialised() {
        // Records a subscription purchase of yearly_sub so the launch sees a buyer.
        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        val first = AppDriver.launch()
        first.requireViewById<View>(R.id.thirdText).performClick()
        AppDriver.idle()
        assertTrue(first.isFinishing)

        // The next launch, in a new process: the buyer skips remote config and ads.
        AdShowState.splashCompleted = false
        MobileAds.clearLoadRequestsForTest()
        val next = AppDriver.launch(splashSeconds = 7)
        assertEquals(R.id.nativeLanguageFragment, destination(next))
        assertTrue(MobileAds.getLoadRequestsForTest().isEmpty())
    }
}
