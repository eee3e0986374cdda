/*
 * Receives the result of one interstitial load request and writes it into the shared
 * InterstitialAdManager state, loadedAd and isLoading. It then notifies the listener, so the
 * manager's flags are already settled when the caller reacts.
 */
package ads.interstitial

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallback(private val listener: InterstitialLoadListener) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Clearing both fields lets the next loadAd call send a fresh request instead of returning
        // early.
        InterstitialAdManager.loadedAd = null
        InterstitialAdManager.isLoading = false
        listener.onLoadFailed(adError.message)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        InterstitialAdManager.isLoading = false
        InterstitialAdManager.loadedAd = interstitialAd
        listener.onLoaded()
    }
}
