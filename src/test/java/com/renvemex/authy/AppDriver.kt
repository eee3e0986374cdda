package com.renvemex.authy

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import adstate.AdShowState
import ads.AdViewCache
import analytics.Analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.di.AppComponent
import auth.AuthFlags
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.data.room.database.TotpDatabase
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.remote_config.RemoteConfigModel
import com.renvemex.authy.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Drives the app from its start as a user would, for the job tests. Process-wide state (the
 * stand-ins' stores and the app's flags) lives across tests in one JVM, so [reset] clears it.
 */
object AppDriver {

    /**
     * Call this before each test. These static stores and flags outlive a test within one JVM.
     */
    fun reset() {
        // The camera provider is process-wide, so use cases bound in an earlier test are released.
        camera.CameraProvider.instance.unbindAll()
        FirebaseAuth.reset()
        FirebaseFirestore.reset()
        FirebaseRemoteConfig.reset()
        FirebaseAnalytics.reset()
        MobileAds.clearLoadRequestsForTest()
        BillingClient.clearPurchasesForTest()
        // A fresh default model, so values set in an earlier test do not carry over.
        Analytics.remoteConfigModel = RemoteConfigModel()
        Analytics.consentManager = null
        // The app-open manager is one per process; each test's app gets its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(appopen.AppOpenAdManager::class.java, "instance", null)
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
        // Unlike the other flags, this one starts a test as true.
        AuthFlags.notificationDialogShown = true
        AuthFlags.firstLoginPending = false
        AuthFlags.openedFromSettings = false
        AuthFlags.isAuthFlowActive = false
        // Accounts registered for Google sign-in are cleared too.
        credentials.GoogleSignInService.clear()
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The app's preferences file. */
    fun prefs(): SharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /** Lets the main looper run for [seconds] of clock time. */
    fun idle(seconds: Long = 0) {
        // idleFor moves the clock and runs what falls due. idle then runs anything due at the new
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Launches the app from its manifest and lets the splash countdown run out. */
    fun launch(splashSeconds: Long = 13): Activity {
        val activity = StartApp.launch()
        // The clock has to pass for the splash countdown, not just the posted work.
        idle(splashSeconds)
        return activity
    }

    /** The activity [from] started last, created and shown, or [from] when it started none. */
    fun followStartedActivity(from: Activity): Activity {
        // With no started activity, the caller stays on from.
        val intent = shadowOf(from).nextStartedActivity ?: return from
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() creates, starts, resumes and shows the activity, as a real launch would.
        val next = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return next
    }

    /** An initialised app with no lock, started and routed to its home list. */
    fun startAtHome(): MainActivity {
        // Onboarding is marked finished before launch, so the start does not stop there.
        prefs().edit().putBoolean("key_onboarding_finished", true).apply()
        return followStartedActivity(launch()) as MainActivity
    }

    /**
     * Stores accounts (name to Base32 secret) in the app's database file before launch, through the
     * app's own DAO; the n-th account gets document id "doc-n".
     */
    fun storeAccounts(vararg accounts: Pair<String, String>) {
        // A separate Room instance on the app's database file, closed again once the rows are
        // written.
        val database = Room.databaseBuilder(context, TotpDatabase::class.java, "totp_database").build()
        runBlocking {
            // Indexes start at 0, so the first account's document id is doc-0.
            accounts.forEachIndexed { i, (name, secret) ->
                database.totpDao().insertTotp(EntityTotp(0, name, secret, "doc-$i"))
            }
        }
        database.close()
    }

    /**
     * A fresh install within the test: the app's data (its preferences and database file) is
     * cleared and the process starts anew, signed out, while the stand-ins' stores (sign-in
     * accounts, cloud documents, purchases) stay.
     */
    fun freshInstall() {
        val app = context as com.renvemex.authy.app.App
        (app.component.totpDatabaseProvider.get() as TotpDatabase).close()
        context.deleteDatabase("totp_database")
        // commit, not apply, so the cleared file is written before the new component reads it.
        prefs().edit().clear().commit()
        // A new component, so nothing built on the old data or database is reused.
        app.component = AppComponent(hiltmodules.ApplicationContextModule(app))
        // The sign-in accounts themselves stay registered. Only the session ends.
        FirebaseAuth.getInstance().signOut()
        AdShowState.splashCompleted = false
        AdShowState.shouldRefresh = false
        AuthFlags.openedFromSettings = false
        AuthFlags.isAuthFlowActive = false
    }

    /** Opens settings from the bottom bar and returns its fragment. */
    fun openSettings(activity: MainActivity): Fragment {
        // Setting the selected item runs the bar's listener as a tap would.
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
            .selectedItemId = R.id.bottom_nav_settings
        idle()
        return currentFragment(activity)
    }

    /**
     * Settings' sign-in path (its cloud row, for a premium user who is signed out): flags the auth
     * flow as opened from settings and starts AuthActivity, returned created and shown.
     */
    fun openSignInFromSettings(activity: MainActivity): Activity {
        val settings = openSettings(activity)
        // Set before AuthActivity starts, so the flag is in place when it is created.
        AuthFlags.openedFromSettings = true
        settings.startActivity(android.content.Intent(settings.requireContext(), com.renvemex.authy.ui.activities.AuthActivity::class.java))
        // Followed from the activity, because a fragment's startActivity goes through its host.
        return followStartedActivity(activity)
    }

    /** The accounts in the running app's database, read through its own DAO. */
    fun storedAccounts(): List<EntityTotp> = runBlocking {
        ((context as com.renvemex.authy.app.App).component.totpDatabaseProvider.get() as TotpDatabase).totpDao().getAll()
    }

    /** Runs the main looper until [done] holds, letting background (Room) work finish; at most 5 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        // 250 rounds of about 20 ms each, so roughly 5 s in all.
        repeat(250) {
            idle()
            if (done()) return true
            // Sleeping lets background threads such as Room's progress, while idle only runs the
            // main looper.
            Thread.sleep(20)
        }
        // One last run and check after the final sleep.
        idle()
        return done()
    }

    /** The device's network: Wi-Fi (true) or none at all (false). Robolectric's default is cellular. */
    fun setNetwork(wifi: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        if (wifi) {
            val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            // The capabilities are attached to the current active network.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        } else {
            // Marks the default network inactive.
            shadowOf(cm).setDefaultNetworkActive(false)
        }
    }

    /**
     * The shadow keeps its ActivityController in a private field, reached by reflection.
     */
    private fun controller(activity: Activity): org.robolectric.android.controller.ActivityController<*> =
        org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller")

    /**
     * Sends the app to the background for [seconds]: each of [activities] (every one started and
     * not yet destroyed) is paused and stopped, and a finishing one destroyed, as Android does.
     */
    fun sendToBackground(vararg activities: Activity, seconds: Long = 2) {
        activities.forEach { activity ->
            controller(activity).pause().stop()
            // Only a finishing activity is destroyed. The rest stay stopped until
            // bringToForeground.
            if (activity.isFinishing) controller(activity).destroy()
        }
        // The clock runs on while in the background, so time-based checks see the gap.
        idle(seconds)
    }

    /** Brings the app back to the foreground on [activity] (restarted and resumed). */
    fun bringToForeground(activity: Activity) {
        // restart runs onRestart and onStart before resume, as on returning to a stopped activity.
        controller(activity).restart().resume()
        idle()
    }

    /**
     * Works only on a MainActivity. Any other activity fails the cast.
     */
    fun navController(activity: Activity): NavController =
        (activity as MainActivity).getNavHostFragment().let { (it as NavHostFragment).navController }

    /** The fragment shown in the main window's navigation host. */
    fun currentFragment(activity: Activity): Fragment =
        (activity as MainActivity).getNavHostFragment().childFragmentManager.primaryNavigationFragment!!
}
