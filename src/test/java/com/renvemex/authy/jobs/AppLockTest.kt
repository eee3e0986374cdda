/*
 * Tests the app lock in two forms, a four-digit PIN and a biometric lock, both set in settings. It
 * also tests when the lock is asked for again: at launch on the splash, and when the main activity
 * resumes after the delay chosen on the lock screen. Time passes through AppDriver.idle(seconds),
 * which the instrumented packages read as the system clock. ShadowBiometricManager decides whether
 * biometrics are available, and ShadowBiometricPrompt decides how each prompt ends. State is
 * seeded and read through AppDriver.prefs under pin, biometric_lock, selected_delay_option and
 * last_app_open_time. AdShowState.splashCompleted is set back to false before the splash is
 * launched again.
 */
package com.renvemex.authy.jobs

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.ListView
import adstate.AdShowState
import app.auth.ui.LockType
import com.renvemex.authy.AppDriver
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.main.applock.AppLockFragment
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast

/**
 * The lock rules read System.currentTimeMillis(); instrumenting the classes that read it puts them
 * on Robolectric's clock, which AppDriver.idle(seconds) moves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renvemex.authy.ui.activities", "com.renvemex.authy.ui.fragment.splash", "app.util"])
class AppLockTest {

    @Before
    fun setUp() = AppDriver.reset()

    private fun destination(activity: Activity) = AppDriver.navController(activity).currentDestination!!.id

    private fun typePin(activity: Activity, digits: String) {
        // The key at index i is the key for digit i, so it - '0' picks the key for each character.
        val keys = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)
        digits.forEach { activity.requireViewById<View>(keys[it - '0']).performClick() }
        AppDriver.idle()
    }

    /**
     * Counts the dots drawn from dot_selected: one for each digit typed so far, and zero again
     * after a wrong code.
     */
    private fun dotsFilled(activity: Activity) = listOf(R.id.ivDot1, R.id.ivDot2, R.id.ivDot3, R.id.ivDot4)
        .count { shadowOf(activity.requireViewById<ImageView>(it).drawable).createdFromResId == R.drawable.dot_selected }

    /** Home → settings → app lock, as the user taps there. */
    private fun openAppLock(main: Activity): AppLockFragment {
        (AppDriver.openSettings(main as MainActivity) as SettingFragment).binding!!.rowAppLock.performClick()
        AppDriver.idle()
        return AppDriver.currentFragment(main) as AppLockFragment
    }

    /**
     * The shadow of the real system service, so the flags set here are what the app sees when it
     * asks that service.
     */
    private fun biometricManager() =
        Shadow.extract<ShadowBiometricManager>(AppDriver.context.getSystemService(BiometricManager::class.java))

    /** A device with an enrolled strong biometric. */
    private fun enrollBiometric() {
        biometricManager().setCanAuthenticate(true)
        biometricManager().setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The MainActivity that [from] started, under a controller so the test can pause and resume it. */
    private fun follow(from: Activity): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(from).nextStartedActivity).setup().also { AppDriver.idle() }

    private fun homeController(): ActivityController<MainActivity> {
        // With onboarding marked done, the splash starts the main activity, which is then followed
        // under a controller.
        AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true).apply()
        return follow(AppDriver.launch())
    }

    /** Picks an item of the delay menu that the delay row opens, by clicking its row in the popup. */
    private fun chooseDelay(lock: AppLockFragment, index: Int) {
        // layout is the delay row; clicking it opens a popup menu in a window of its own.
        lock.binding.layout.performClick()
        AppDriver.idle()
        // Depth-first search for the first ListView under v.
        fun list(v: View): ListView? = v as? ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        // Searches the newest windows first, so the popup just opened is found before the
        // activity's own window.
        val menu = WindowManagerGlobal.getInstance().windowViews.asReversed().firstNotNullOf { list(it) }
        menu.performItemClick(menu.getChildAt(index), index, menu.adapter.getItemId(index))
        AppDriver.idle()
    }

    @Test
    fun pinSetInAppLockIsAskedOnTheNextLaunch() {
        // Without biometrics, the biometric card is hidden and only the passcode switch is
        // offered.
        biometricManager().setCanAuthenticate(false)
        val main = AppDriver.startAtHome()
        val lock = openAppLock(main)
        assertEquals(View.GONE, lock.binding.card.visibility)
        // Switching the passcode on goes to PIN entry. Four digits store the PIN and return to the
        // lock screen.
        lock.binding.passcodeSwitch.performClick()
        AppDriver.idle()
        assertEquals(R.id.passwordForTabFragment, destination(main))
        typePin(main, "1234")
        assertEquals("1234", AppDriver.prefs().getString("pin", null))
        assertEquals(R.id.appLockFragment, destination(main))

        AdShowState.splashCompleted = false
        // A fresh launch with a PIN set stops on the PIN screen.
        val splash = AppDriver.launch()
        assertEquals(R.id.passwordForTabFragment, destination(splash))
        // Three digits fill three dots. The fourth digit completes a wrong code, which shows the
        // mismatch message and empties the dots.
        typePin(splash, "999")
        assertEquals(3, dotsFilled(splash))
        typePin(splash, "9")
        assertEquals("Passcodes do not match", ShadowToast.getTextOfLatestToast())
        assertEquals(0, dotsFilled(splash))
        assertFalse(splash.isFinishing)
        // The right PIN finishes the splash, and the activity it started opens home.
        typePin(splash, "1234")
        assertTrue(splash.isFinishing)
        assertEquals(R.id.fragmentHome, destination(AppDriver.followStartedActivity(splash)))
    }

    @Test
    fun biometricLockReturnsOnResumeOnlyAfterTheChosenDelay() {
        enrollBiometric()
        var home = homeController()
        val lock = openAppLock(home.get())
        assertEquals(View.VISIBLE, lock.binding.card.visibility)
        lock.binding.biometricSwitch.performClick()
        assertTrue(AppDriver.prefs().getBoolean("biometric_lock", false))
        // Item 1 of the delay menu is the 30 second option, stored by its LockType name.
        chooseDelay(lock, 1)
        assertEquals("THIRTY_SECONDS", AppDriver.prefs().getString("selected_delay_option", null))
        assertEquals("30 seconds", lock.binding.title.text.toString())

        // Each lock type with its delay in seconds.
        val delays = listOf(LockType.THIRTY_SECONDS to 30L, LockType.ONE_MINUTE to 60L, LockType.FIVE_MINUTES to 300L, LockType.Fifteen_MINUTES to 900L)
        for ((type, seconds) in delays) {
            AppDriver.prefs().edit().putString("selected_delay_option", type.name).apply()
            // Coming back 10 s before the delay must not lock. The second return waits only 20 s,
            // which is below every delay, yet it locks, because the time counted is not reset by
            // the return that did not lock. For 30 s, that is 20 + 20 = 40 s.
            home.pause(); AppDriver.idle(seconds - 10); home.resume(); AppDriver.idle()
            assertNotEquals(type.name, R.id.lockFragment, destination(home.get()))
            home.pause(); AppDriver.idle(20); home.resume(); AppDriver.idle()
            assertEquals(type.name, R.id.lockFragment, destination(home.get()))

            // A failed attempt leaves the lock screen up and starts nothing.
            ShadowBiometricPrompt.failCurrentSessionOnce(); AppDriver.idle()
            assertNull(shadowOf(home.get()).peekNextStartedActivity())
            assertEquals(R.id.lockFragment, destination(home.get()))
            // Success finishes this activity, and the one it starts becomes home for the next
            // delay.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); AppDriver.idle()
            assertTrue(home.get().isFinishing)
            home.pause()
            home = follow(home.get())
            assertEquals(R.id.fragmentHome, destination(home.get()))
        }
    }

    @Test
    fun aPinLockAsksOnReturningOnceTheDelayHasPassed() {
        biometricManager().setCanAuthenticate(false)
        val main = homeController()
        // Pauses, lets the given seconds pass on the clock, and resumes.
        fun comeBack(seconds: Long) { main.pause(); AppDriver.idle(seconds); main.resume(); AppDriver.idle() }
        // With no lock set, a return shows home.
        comeBack(2)
        assertEquals(R.id.fragmentHome, destination(main.get()))

        openAppLock(main.get()).binding.passcodeSwitch.performClick()
        AppDriver.idle()
        typePin(main.get(), "2580")
        // Right after the PIN 2580 is set, a 2 s return already asks for it.
        comeBack(2)
        assertEquals(R.id.passwordForTabFragment, destination(main.get()))
        typePin(main.get(), "1111")
        assertEquals("Passcodes do not match", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.passwordForTabFragment, destination(main.get()))
        typePin(main.get(), "2580")
        // The right PIN returns to the screen that was open, the lock screen.
        assertEquals(R.id.appLockFragment, destination(main.get()))

        // With 30 s chosen, a 10 s return keeps the current screen, and a 40 s one asks for the
        // PIN.
        AppDriver.prefs().edit().putString("selected_delay_option", LockType.THIRTY_SECONDS.name).apply()
        comeBack(10)
        assertEquals(R.id.appLockFragment, destination(main.get()))
        comeBack(40)
        assertEquals(R.id.passwordForTabFragment, destination(main.get()))
    }

    @Test
    fun biometricPromptAtLaunchOpensHomeOnlyOnSuccess() {
        enrollBiometric()
        // With the biometric lock on, the splash prompts at launch.
        AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true).putBoolean("biometric_lock", true).apply()
        val splash = AppDriver.launch()
        // A failure keeps the splash, starts nothing, and shows the unlock button for another try.
        ShadowBiometricPrompt.failCurrentSessionOnce(); AppDriver.idle()
        assertEquals(R.id.splashFragment, destination(splash))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertEquals(View.VISIBLE, splash.requireViewById<View>(R.id.btnUnlock).visibility)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); AppDriver.idle()
        assertEquals(R.id.fragmentHome, destination(AppDriver.followStartedActivity(splash)))
    }

    @Test
    fun splashAsksForThePinOnlyOnceTheChosenDelayHasPassed() {
        val delays = listOf(LockType.THIRTY_SECONDS to 30L, LockType.ONE_MINUTE to 60L, LockType.FIVE_MINUTES to 300L, LockType.Fifteen_MINUTES to 900L)
        for ((type, seconds) in delays) {
            // Last opened 15 s inside the delay (the splash itself takes up to 13 s), then 1 s past it.
            for ((ago, locks) in listOf(seconds - 15 to false, seconds + 1 to true)) {
                // last_app_open_time is set back by ago seconds on the shadow clock that the
                // instrumented splash reads. For THIRTY_SECONDS, 15 s ago must not lock and 31 s
                // ago must.
                AppDriver.prefs().edit().putBoolean("key_onboarding_finished", true).putString("pin", "1234")
                    .putString("selected_delay_option", type.name)
                    .putLong("last_app_open_time", ShadowSystem.currentTimeMillis() - ago * 1000).apply()
                AdShowState.splashCompleted = false
                val splash = AppDriver.launch()
                // The message names the delay and the age, so a failure says which case broke.
                assertEquals("${type.name} after $ago s", locks, destination(splash) == R.id.passwordForTabFragment)
                // A locked splash starts nothing, while an unlocked one starts the main activity.
                assertEquals(!locks, shadowOf(splash).nextStartedActivity != null)
            }
        }
    }

    @Test
    fun passcodeSwitchCreatesThePinWhileBiometricIsOnAndOffClearsIt() {
        enrollBiometric()
        val main = AppDriver.startAtHome()
        val lock = openAppLock(main)
        lock.binding.biometricSwitch.performClick()
        // With the biometric lock already on, turning on the passcode still goes through PIN
        // creation.
        lock.binding.passcodeSwitch.performClick()
        AppDriver.idle()
        typePin(main, "1234")
        assertEquals("1234", AppDriver.prefs().getString("pin", null))
        // The lock screen shown after PIN entry has the passcode switch on, and turning it off
        // removes the stored PIN.
        val shown = AppDriver.currentFragment(main) as AppLockFragment
        assertTrue(shown.binding.passcodeSwitch.isChecked)
        shown.binding.passcodeSwitch.performClick()
        assertNull(AppDriver.prefs().getString("pin", null))
    }
}
