/*
 * Checks the language picker, reached from settings and from a premium user's next launch. Each
 * pick goes through openLanguages and pick. done then clicks Done and returns the activity the App
 * object now references, because a language change recreates the window. The chosen code is read
 * back from the "kayLang" preference.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adstate.AdShowState
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    /**
     * Captured when the test instance is built, before any pick changes the default.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() = AppDriver.reset()

    // Choosing a language sets the JVM's default locale; later tests must not inherit it.
    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    /**
     * Throws if the nav graph has no current destination.
     */
    private fun dest(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    private fun openLanguages(activity: Activity) {
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.bottom_nav_settings
        AppDriver.idle()
        activity.requireViewById<View>(R.id.rowLanguage).performClick()
        AppDriver.idle()
        assertEquals(R.id.nativeLanguageFragment, dest(activity))
    }

    private fun pick(activity: Activity, position: Int) {
        val list = activity.requireViewById<RecyclerView>(R.id.rvLanguages)
        // Scrolling first makes the row at that position bound, so its view holder is not null.
        list.scrollToPosition(position)
        AppDriver.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppDriver.idle()
    }

    /** Taps done and returns the window shown after it (recreated when the language changed). */
    private fun done(activity: Activity): Activity {
        activity.requireViewById<View>(R.id.btnDone).performClick()
        AppDriver.idle()
        // The activity passed in may already be replaced, and the app's current reference follows
        // the recreation.
        return (AppDriver.context as App).reference!!.get()!!
    }

    @Test
    fun arabicLaysTheWindowOutRightToLeftAndEnglishBack() {
        val first = AppDriver.startAtHome()
        openLanguages(first)
        // Position 8 is expected to store "ar".
        pick(first, 8)
        val arabic = done(first)
        assertEquals("ar", AppDriver.prefs().getString("kayLang", null))
        // A new activity object shows the window was recreated, and it is still on settings.
        assertNotSame(first, arabic)
        assertEquals(R.id.settings_fragment, dest(arabic))
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)

        openLanguages(arabic)
        // Position 0 switches back to "en" and a left-to-right layout.
        pick(arabic, 0)
        val english = done(arabic)
        assertEquals("en", AppDriver.prefs().getString("kayLang", null))
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.window.decorView.layoutDirection)
    }

    @Test
    fun aBuyersNextLaunchOpensTheLanguageListWhoseDoneGoesOnToOnboardingAndHome() {
        BillingClient.recordPurchaseForTest("yearly_sub", BillingClient.ProductType.SUBS)
        // Restoring the recorded subscription on the first launch's premium screen makes the user
        // premium.
        AppDriver.launch().requireViewById<View>(R.id.thirdText).performClick() // Restore on the premium screen
        AppDriver.idle()
        // Clearing the flag makes the next launch run the splash flow again.
        AdShowState.splashCompleted = false
        val activity = AppDriver.launch()
        assertEquals(R.id.nativeLanguageFragment, dest(activity))
        // Done with nothing picked stays on the list and stores no language.
        done(activity)
        assertEquals(R.id.nativeLanguageFragment, dest(activity))
        assertNull(AppDriver.prefs().getString("kayLang", null))

        // Position 1 is expected to store "es".
        pick(activity, 1)
        val onboarding = done(activity)
        assertEquals("es", AppDriver.prefs().getString("kayLang", null))
        assertEquals(R.id.onboardingFragment, dest(onboarding))
        // Three skip taps are expected to end onboarding, which starts home in another activity.
        repeat(3) { onboarding.requireViewById<View>(R.id.skipLayout).performClick(); AppDriver.idle() }
        assertEquals(R.id.fragmentHome, dest(AppDriver.followStartedActivity(onboarding)))
    }
}
