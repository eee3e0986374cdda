/*
 * Hosts the app's navigation, plus a home native or banner ad for non-premium users on a cellular
 * or Wi-Fi connection, with remote config choosing which one. A banner AdView cached for the whole
 * process is moved between activity instances rather than rebuilt. onCreate wires the nav graph
 * and hides the bottom bar on setup, import and onboarding screens, then loads the chosen ad.
 * onPause records a time through PreferenceManager, at most once between lock prompts.
 * shouldShowLockScreen measures the lock delay from the stored last_app_open_time, and onResume
 * uses it to route to the biometric lock screen or the password screen. onStart and onStop publish
 * and clear a weak reference to this activity on the App, and onAttachedToWindow applies the saved
 * language's locale and layout direction.
 */
package com.renvemex.authy.ui.activities

import analytics.Analytics
import ads.NativeAdLoader
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import auth.AuthFlags
import ads.AdViewCache
import ads.BannerAdListener
import base.BaseActivity
import app.subscription.billing.AdCloseListener
import com.activity.ComponentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvemex.authy.R
import com.renvemex.authy.app.App
import com.renvemex.authy.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint
import helpers.BannerSlot
import ads.interstitial.InterstitialAdManager
import adstate.AdShowState
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import app.auth.ui.LockType
import navigation.NavItemSelectedListener
import app.util.PreferenceManager

@AndroidEntryPoint
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Set in onCreate; onResume checks isInitialized before every read, since a lateinit read
     * before assignment throws.
     */
    private lateinit var navHostFragment: Fragment

    @Inject
    lateinit var preferenceManager: PreferenceManager
    /**
     * Keeps onPause from saving a new time until onResume shows a lock again; onPause has a worked
     * sequence.
     */
    private var wasPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FirebaseAnalytics.getInstance(this)
        // The !! makes onCreate fail at once if the layout has no nav_host_fragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // A null tint list lets each bottom bar icon show its own drawable colors instead of one
        // shared tint.
        binding.bottomNavigationView.itemIconTintList = null
        val navController = navHostFragment.findNavController()
        // Once the splash screen has routed this process, a new main window opens on the home list.
        if (AdShowState.splashCompleted && savedInstanceState == null) {
            // The savedInstanceState check leaves a recreated activity's restored back stack alone
            // instead of resetting it to the home start destination.
            navController.graph = navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.fragmentHome) }
        }
        if (navController != null) {
            // Language, onboarding, import and add-account screens run with the bottom bar gone,
            // and every other destination shows it again, so the bar follows each navigation.
            navHostFragment.findNavController().addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.nativeLanguageFragment, R.id.onboardingFragment, R.id.importQRFragment,
                    R.id.importQrSuccessFragment,
                    R.id.addAccountFragment, R.id.manualSetupFragment, R.id.addManullayFragment, R.id.addAccount, R.id.addBasicSuccessFragment, R.id.voiceInputFragment -> {
                        binding.bottomNavigationView.visibility = View.GONE
                    }

                    else -> {
                        binding.bottomNavigationView.visibility = View.VISIBLE
                    }
                }
            }
            val navItem = NavItemSelectedListener(navController, this)
            binding.bottomNavigationView.setOnItemSelectedListener(navItem)
        }
        // Ads load only for non-premium users whose active network reports a cellular or Wi-Fi
        // transport; with no network, no capabilities or any other transport, no ad is requested
        // and both ad views keep their layout visibility.
        if (!preferenceManager.isPremium) {
            val cm = this@MainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            if (network != null) {
                val networkCapabilities = cm.getNetworkCapabilities(network)
                if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                    val homeNativeId = Analytics.getRemoteConfig().admobAdsIds.nativeHomeId
                    val bannerId = Analytics.getRemoteConfig().admobAdsIds.bannerHomeId
                    val adContainer = binding.nativeAndBannerContainer
                    // Remote config picks the home ad: 1 shows the native view and hides the
                    // banner, 2 does the reverse, and any other value loads nothing.
                    when (Analytics.getRemoteConfig().adsScreenControl.homeNativeOrBanner) {
                        1 -> {
                            Analytics.showView(adContainer.nativeAdAw.root)
                            Analytics.hideView(adContainer.bannerAdAw.root)
                            NativeAdLoader.loadNativeAd(
                                this@MainActivity,
                                "home_screen",
                                homeNativeId,
                                adContainer.nativeAdAw,
                                2
                            )
                        }

                        2 -> {
                            Analytics.hideView(adContainer.nativeAdAw.root)
                            Analytics.showView(adContainer.bannerAdAw.root)
                            if (Analytics.isNetworkAvailable(applicationContext)) {
                                if (PreferenceManager(applicationContext).isPremium) {
                                    adContainer.bannerAdAw.bannerLoader.root.visibility = View.GONE
                                    adContainer.bannerAdAw.bannerFrameLayoutContainer.visibility = View.GONE
                                } else {
                                    Analytics.showView(adContainer.bannerAdAw.root)
                                    adContainer.bannerAdAw.bannerLoader.root.visibility = View.VISIBLE
                                    adContainer.bannerAdAw.bannerLoader.root.startShimmer()
                                    val bannerLoaderAw = adContainer.bannerAdAw
                                    val bannerSlot = BannerSlot(bannerLoaderAw)

                                    // A View can have only one parent, and the cached AdView may
                                    // still sit inside an earlier MainActivity's layout, so it is
                                    // detached first; otherwise addView throws
                                    // IllegalStateException.
                                    val adParent = AdViewCache.adView?.parent
                                    if (adParent != null) {
                                        (AdViewCache.adView?.parent as FrameLayout).removeView(
                                            AdViewCache.adView
                                        )
                                    }

                                    // When a banner already exists in the process, it is moved
                                    // into this container and the slot refreshed, with no new ad
                                    // request.
                                    if (AdViewCache.adView != null) {
                                        bannerSlot.refresh()
                                        adContainer.bannerAdAw.bannerFrameLayoutContainer.removeAllViews()
                                        adContainer.bannerAdAw.bannerFrameLayoutContainer.addView(AdViewCache.adView)
                                    } else {
                                        // While isRequested stays set, later activities neither
                                        // build nor load a second AdView.
                                        if (!AdViewCache.isRequested) {
                                            AdViewCache.isRequested = true
                                            AdViewCache.adView = AdView(this)
                                            AdViewCache.adView?.adUnitId = bannerId

                                            AdViewCache.adView?.run {
                                                // The anchored adaptive size for the current
                                                // orientation comes from the usable width in dp; for
                                                // example a 1080 px window with no side insets at
                                                // density 2.75 gives 392 dp.
                                                setAdSize(
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                        // On API 30 and later the window bounds minus left
                                                        // and right system bar insets give the width, so a
                                                        // side navigation bar in landscape is left out.
                                                        val windowMetrics =
                                                            windowManager.currentWindowMetrics
                                                        val insets =
                                                            windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                                                                android.view.WindowInsets.Type.systemBars()
                                                            )

                                                        val adWidthPixels =
                                                            windowMetrics.bounds.width() - (insets.left + insets.right)
                                                        val adWidth =
                                                            (adWidthPixels / this@MainActivity.resources.displayMetrics.density).toInt()
                                                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                                            this@MainActivity,
                                                            adWidth
                                                        )
                                                    } else {
                                                        // Below API 30 the full default display width is
                                                        // used, since currentWindowMetrics is not available
                                                        // there.
                                                        @Suppress("DEPRECATION")
                                                        val display =
                                                            windowManager.defaultDisplay
                                                        val outMetrics = DisplayMetrics()
                                                        display.getMetrics(outMetrics)
                                                        val widthPixels = outMetrics.widthPixels
                                                        val density = this@MainActivity.resources.displayMetrics.density
                                                        val adWidth =
                                                            (widthPixels / density).toInt()
                                                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                                            this@MainActivity,
                                                            adWidth
                                                        )
                                                    }

                                                )
                                            }
                                            // The new AdView goes into the container before its
                                            // load starts, and BannerAdListener is bound to this
                                            // activity's slot.
                                            adContainer.bannerAdAw.bannerFrameLayoutContainer.removeAllViews()
                                            adContainer.bannerAdAw.bannerFrameLayoutContainer.addView(AdViewCache.adView)
                                            val adRequest = AdRequest.Builder().build()
                                            AdViewCache.adView?.loadAd(adRequest)
                                            AdViewCache.adView?.adListener = BannerAdListener(bannerSlot, 0)

                                        }

                                    }
                                }
                            } else {
                                // Without a network the loader and container are hidden so no
                                // empty shimmer stays on screen.
                                adContainer.bannerAdAw.bannerLoader.root.visibility = View.GONE
                                adContainer.bannerAdAw.bannerFrameLayoutContainer.visibility = View.GONE
                            }

                        }

                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Only the first pause after a lock prompt saves a time, so short trips away do not push
        // it forward. Example with a 30 s delay: leave at 0 s (saved), return at 20 s (no lock,
        // flag stays set), leave at 25 s (not saved), return at 40 s, and 40 minus 0 is over 30,
        // so the lock shows.
        if (!wasPaused) {
            wasPaused = true
            preferenceManager.saveLastAppOpenTime()
        }
    }

    override fun onStart() {
        ComponentActivity.onActivityStart(this)
        super.onStart()
        val app = application as App
        // The App holds this activity only weakly while it is started, so it can reach the visible
        // activity without keeping it from garbage collection; onStop clears it.
        app.reference = WeakReference(this)
    }

    override fun onStop() {
        super.onStop()
        val app = application as App
        app.reference = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The code stored under kayLang, en by default, becomes the JVM default locale and sets
        // the window's layout direction, so ar lays views out right to left and en left to right.
        val langCode = preferenceManager.getPreferences().getString("kayLang", "en")
        val locale = Locale(langCode)

        Locale.setDefault(locale)

        val decorView = window.decorView
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)
        decorView.layoutDirection = layoutDirection
    }


    override fun onResume() {
        super.onResume()
        val appOpenAdManager =
            (application as App).appOpenAdManager
        val isInForeground = appOpenAdManager.isInForeground()
        shouldShowLockScreen()
        // skipLock is one-shot: when set it is cleared and this resume skips the lock, which also
        // happens whenever the app open ad manager reports being in foreground.
        if (AuthFlags.skipLock || isInForeground
        ) {
            AuthFlags.skipLock = false
            return
        }

        Log.d("selectedValue", "shouldShowLockScreen: ${shouldShowLockScreen()} ")

        if (shouldShowLockScreen()) {
            // Resetting the flag lets the next onPause record a fresh time after this lock prompt.
            wasPaused = false
            // Biometric lock takes precedence, and the early return keeps the password screen from
            // also being pushed.
            if (preferenceManager.getPreferences().getBoolean("biometric_lock", false)) {
                if (::navHostFragment.isInitialized) {

                    val currentDestination =
                        navHostFragment.findNavController().currentDestination

                    // Navigating only when not already on the lock screen keeps repeated resumes
                    // from stacking duplicate lock destinations.
                    if (currentDestination?.id != R.id.lockFragment) {
                        navHostFragment.findNavController()
                            .navigate(R.id.lockFragment)
                    }
                }

                return
            }

            // A non-empty pending route opens the password screen with from set to main_activity
            // as its argument, unless that screen is already current.
            val route = preferenceManager.pendingRoute()

            // The password screen is shown only when a PIN is stored and the nav host exists.
            if (!route.isNullOrEmpty() && ::navHostFragment.isInitialized) {
                val currentDestination = navHostFragment.findNavController().currentDestination

                if (currentDestination?.id != R.id.passwordForTabFragment) {
                    val bundle = bundleOf("from" to "main_activity")
                    navHostFragment.findNavController().navigate(R.id.passwordForTabFragment, bundle)
                }
            }
        }
    }

    private fun shouldShowLockScreen(): Boolean {


        val selectedValue = preferenceManager.getAuthLockType()

        // IMMEDIATELY locks on every resume that reaches this check, whatever time has passed.
        if (selectedValue == LockType.IMMEDIATELY) {
            return true
        }

        // A missing time reads as 0, so the difference equals the current epoch time and exceeds
        // every delay, forcing a lock.
        val lastAppOpenTime =
            preferenceManager.getPreferences().getLong("last_app_open_time", 0L)
        // Example with FIVE_MINUTES: a stored 1,000,000 ms and a current 1,200,000 ms differ by
        // 200,000, which is not above 300,000, so no lock; the strict comparison means an elapsed
        // time of exactly the delay does not lock either.
        val currentTime = System.currentTimeMillis()

        // Convert delay value to milliseconds
        val delayInMillis = when (selectedValue) {
            LockType.THIRTY_SECONDS -> 30_000L
            LockType.ONE_MINUTE -> 60_000L
            LockType.FIVE_MINUTES -> 300_000L
            LockType.Fifteen_MINUTES -> 900_000L
            else -> return false
        }

        Log.d("selectedValue", "lastAppOpenTime: $lastAppOpenTime")
        Log.d("selectedValue", "currentTime: $currentTime ")

        // Show the lock once more time than the delay has passed since the last open
        return (currentTime - lastAppOpenTime) > delayInMillis
    }

    /**
     * Reading this before onCreate has assigned the nav host throws
     * UninitializedPropertyAccessException.
     */
    fun getNavHostFragment(): Fragment = navHostFragment

    fun showInterstitial(
        onAdClosedCallback: () -> Unit
    ) {
        onAdClosedCallback()
        InterstitialAdManager.instance.showAd(
            AdCloseListener(
                onAdClosed = {
                    onAdClosedCallback()
                }), this, Analytics.getRemoteConfig().admobAdsIds.interstitialHomeId
        )
    }

    companion object {

        var state = 0
    }
}
