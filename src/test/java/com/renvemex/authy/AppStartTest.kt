/*
 * Launches the app from its manifest after resetting shared process state, then checks the
 * application class and the first screen of the navigation graph.
 */
package com.renvemex.authy

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.renvemex.authy.app.App
import com.renvemex.authy.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() = AppDriver.reset()

    @Test
    fun appStartsFromItsManifestOnTheSplashScreen() {
        val activity = StartApp.launch() as MainActivity
        // Only queued main-looper work runs here, with no clock time passing, so the splash
        // countdown has not finished and the splash is still the current screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val host = activity.getNavHostFragment() as NavHostFragment
        assertEquals(R.id.splashFragment, host.navController.currentDestination!!.id)
    }
}
