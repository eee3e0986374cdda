package appopen

import analytics.Analytics
import android.app.Activity
import android.content.Context
import app.splash.SplashConsentListener
import app.util.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.renvemex.authy.app.App

/**
 * The app-open ad flow, one per process: the splash's consent step, and the app-open ad of remote
 * config's appOpenId, loaded for a free user on a network.
 */
class AppOpenAdManager private constructor(val context: Context) {

    /**
     * At most one loaded ad; cleared once it is dismissed or fails to show.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Stops a second request while one is on its way.
     */
    private var isLoadingAd = false

    // True only while an app-open ad is on screen.
    private var isShowingAd = false

    /** Whether an app-open ad is on screen, so a return from it does not count as a new open. */
    fun isInForeground(): Boolean = isShowingAd

    /** Asks for an app-open ad, for a free user on a network, unless one is loaded or on its way. */
    private fun loadAd() {
        // Each condition skips the request: an ad already held, a request pending, no network or a
        // premium user.
        if (appOpenAd != null || isLoadingAd || !Analytics.isEnabled(context) || PreferenceManager(context).isPremium()) return
        // Cleared in both callbacks, so a failed load lets the next call try again.
        isLoadingAd = true
        AppOpenAd.load(context, Analytics.remoteConfigModel.admobAdsIds.appOpenId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    this@AppOpenAdManager.appOpenAd = appOpenAd
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                }
            })
    }

    /**
     * Shows a loaded app-open ad to a free user and runs [onDone] once it is dismissed or fails to
     * show; with none loaded, asks for one and runs [onDone] at once.
     */
    private fun show(activity: Activity, onDone: () -> Unit) {
        val ad = appOpenAd
        // Premium is checked again here because the user may have bought after the ad loaded.
        if (ad == null || isShowingAd || PreferenceManager(context).isPremium()) {
            loadAd()
            // The caller is never left waiting when no ad is shown.
            onDone()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = over()

            override fun onAdFailedToShowFullScreenContent(adError: AdError) = over()

            // Drops the used ad so loadAd, which skips while one is held, can fetch the next.
            fun over() {
                appOpenAd = null
                isShowingAd = false
                onDone()
                loadAd()
            }
        })
        // Set before show, so a return from the ad is not taken for a new open.
        isShowingAd = true
        ad.show(activity)
    }

    /** Shows a loaded app-open ad on the shown window; with none loaded, asks for one. */
    fun showAdIfAvailable() {
        // The context is the application's (see getInstance), so it is the App. There is no
        // activity until MainActivity has started.
        val activity = (context as? App)?.reference?.get()
        if (activity != null) show(activity) {} else loadAd()
    }

    /**
     * The splash step: updates the consent information (Analytics.consentManager), shows the
     * consent form where one is required, then a loaded app-open ad, and hands the form's error,
     * or null, to the splash listener when that is over.
     */
    fun showAdIfAvailable(activity: Activity, listener: SplashConsentListener) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        Analytics.consentManager = Analytics.ConsentManager(consentInformation)
        // Both a failed consent update and the form's result end here, so the listener hears once
        // either way.
        fun goOn(formError: FormError?) = show(activity) { listener.onConsentFormResult(formError) }
        consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ::goOn)
        }, ::goOn)
    }

    companion object {
        @Volatile
        private var instance: AppOpenAdManager? = null

        @JvmStatic
        fun getInstance(context: Context): AppOpenAdManager =
            instance ?: synchronized(this) {
                // Holds the application context, so the singleton never keeps an activity alive.
                instance ?: AppOpenAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
