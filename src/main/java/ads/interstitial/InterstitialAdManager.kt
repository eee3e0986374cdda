/*
 * Keeps a single process-wide interstitial ad and an in-flight flag, which AdLoadCallback and
 * FullScreenCallback update. loadAd requests an ad only when Analytics.isEnabled is true and the
 * user is not premium. It reuses an ad that is already loaded and skips the request while a load
 * is pending. showAd displays the stored ad when allowed; otherwise it starts a load and reports a
 * show failure at once.
 */
package ads.interstitial

import adstate.AdShowState
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.subscription.billing.AdCloseListener
import app.util.PreferenceManager

object InterstitialAdManager {
    var loadedAd: InterstitialAd? = null
    /**
     * Set true just before InterstitialAd.load and reset by AdLoadCallback on either outcome.
     * While it is true, extra loadAd calls return without ever calling their listener.
     */
    var isLoading = false
    val instance: InterstitialAdManager get() = this

    fun loadAd(
        isFromSplash: Boolean,
        context: Context,
        adId: String,
        interstitialLoadListener: InterstitialLoadListener
    ) {
        // When analytics is disabled or the user is premium, loadAd returns silently and the
        // listener is never notified.
        if (Analytics.isEnabled(context)) {
            val preferenceManager = PreferenceManager(context.applicationContext)
            if (!preferenceManager.isPremium()) {
                // An ad that is already loaded is reused instead of requesting a new one
                if (loadedAd != null) {
                    Log.d("AdsTestingV3", "isFromSplash $isFromSplash Old AD")
                    interstitialLoadListener.onLoaded()
                    return
                }

                if (isLoading) {
                    return
                }

                isLoading = true
                val adRequest = AdRequest.Builder().build()
                Log.d("AdsTestingV3", "isFromSplash $isFromSplash New Request")
                InterstitialAd.load(
                    context,
                    if (adId.isEmpty()) "YOUR_INTERSTITIAL_AD_UNIT_ID" else adId,
                    adRequest,
                    AdLoadCallback(interstitialLoadListener)
                )
            }
        }
    }

    fun showAd(callback: AdCloseListener, activity: Activity, adId: String) {
        if (loadedAd != null && Analytics.isEnabled(activity.applicationContext) && !PreferenceManager(
                activity.applicationContext
            ).isPremium()
        ) {
            // loadedAd stays set after show until the FullScreenCallback attached next sees a
            // dismissal and clears it.
            loadedAd?.show(activity)
            loadedAd?.fullScreenContentCallback = FullScreenCallback(callback, activity, adId)
        } else {
            // The caller gets onShowFailed right away; this load only logs and never retries the
            // show, so a later showAd call is needed.
            loadAd(false, activity.applicationContext, adId, object : InterstitialLoadListener {
                override fun onLoaded() {
                    Log.d("AdsTestingV3", "onLoaded: ")
                }

                override fun onLoadFailed(error: String?) {
                    Log.d("AdsTestingV3", "showAd: $error")
                }

            })
            callback.onShowFailed()
            AdShowState.isAdShowing = false
        }
    }
}
