package com.renvemex.authy

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import adstate.AdShowState
import ads.AdViewCache
import analytics.Analytics
import app.config.RemoteConfigManager
import auth.AuthFlags
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.remote_config.RemoteConfigModel
import com.renvemex.authy.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Drives the app from its start as a user would, for the job tests. Process-wide state (the
 * stand-ins' stores and the app's flags) lives across tests in one JVM, so [reset] clears it.
 */
object AppDriver {

    fun reset() {
        FirebaseAuth.reset()
        FirebaseFirestore.reset()
        RemoteConfigManager.reset()
        FirebaseAnalytics.reset()
        MobileAds.clearLoadRequestsForTest()
        BillingClient.clearPurchasesForTest()
        Analytics.remoteConfigModel = RemoteConfigModel()
        AdViewCache.adView = null
        AdViewCache.isLoading = false
        AdViewCache.isRequested = false
        AdShowState.splashCompleted = false
        AdShowState.isAdShowing = false
        AdShowState.shouldShowAd = false
        AdShowState.shouldRefresh = false
        AuthFlags.skipLock = false
        AuthFlags.skipNextRedirect = false
        AuthFlags.showSubsScreen = false
        AuthFlags.notificationDialogShown = true
        AuthFlags.firstLoginPending = false
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The app's preferences file. */
    fun prefs(): SharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /** Lets the main looper run for [seconds] of clock time. */
    fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Launches the app from its manifest and lets the splash countdown run out. */
    fun launch(splashSeconds: Long = 13): Activity {
        val activity = StartApp.launch()
        idle(splashSeconds)
        return activity
    }

    /** The activity [from] started last, created and shown, or [from] when it started none. */
    fun followStartedActivity(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: return from
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val next = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return next
    }

    /** An initialised app with no lock, started and routed to its home list. */
    fun startAtHome(): MainActivity {
        prefs().edit().putBoolean("key_onboarding_finished", true).apply()
        return followStartedActivity(launch()) as MainActivity
    }

    fun navController(activity: Activity): NavController =
        (activity as MainActivity).getNavHostFragment().let { (it as NavHostFragment).navController }

    /** The fragment shown in the main window's navigation host. */
    fun currentFragment(activity: Activity): Fragment =
        (activity as MainActivity).getNavHostFragment().childFragmentManager.primaryNavigationFragment!!
}
