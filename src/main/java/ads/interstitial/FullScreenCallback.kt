/*
 * Follows one shown interstitial: it mirrors its visibility into AdShowState.isAdShowing and
 * reports dismissal or show failure to the AdCloseListener. After a dismissal it clears the
 * manager's loadedAd and starts a preload with the same ad id.
 */
package ads.interstitial

import adstate.AdShowState
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.subscription.billing.AdCloseListener

class FullScreenCallback(
    private val callback: AdCloseListener,
    private val activity: Activity,
    private val adId: String
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        callback.onClosed()
        // Clearing must come before loadAd, because loadAd reports onLoaded for an existing ad
        // without making a new request, so the spent ad would be reused.
        InterstitialAdManager.loadedAd = null
        // Preload the next ad once the current one has been closed
        InterstitialAdManager.loadAd(
            false,
            activity.applicationContext,
            adId,
            object : InterstitialLoadListener {
                // This preload listener only logs, since no caller waits on it; a later showAd
                // picks up whatever ad it stores in loadedAd.
                override fun onLoaded() {
                    Log.d("AdsTestingV3", "onLoaded: ")
                }

                override fun onLoadFailed(error: String?) {
                    Log.d("AdsTestingV3", "onAdDismissedFullScreenContent: $error")
                }

            })
        AdShowState.isAdShowing = false
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        callback.onShowFailed()
        AdShowState.isAdShowing = false
    }


    /**
     * isAdShowing becomes true here once the ad is on screen, and is reset to false on both
     * dismissal and show failure.
     */
    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdShowState.isAdShowing = true
    }

}
