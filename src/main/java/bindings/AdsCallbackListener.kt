package bindings

import ads.interstitial.InterstitialLoadListener
import android.util.Log

/**
 * Hears the splash screen's interstitial load. The splash does not wait for it (its countdown
 * moves on), so the outcome is only logged; a loaded ad stays with InterstitialAdManager for the
 * next show.
 */
class AdsCallbackListener(private val target: Any, private val kind: Int) : InterstitialLoadListener {
    /**
     * Nothing waits on this, so a load and a failure are only logged.
     */
    override fun onLoaded() {
        Log.d("AdsTestingV3", "splash interstitial loaded")
    }

    /**
     * The error text may be null.
     */
    override fun onLoadFailed(error: String?) {
        Log.d("AdsTestingV3", "splash interstitial failed: $error")
    }
}
