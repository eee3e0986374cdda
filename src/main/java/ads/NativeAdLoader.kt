package ads

import android.app.Activity
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.renvemex.authy.databinding.NativeAdAwBinding

/** Loads the native ad of a screen into its native ad frame. */
object NativeAdLoader {
    /** Requests the screen's native ad; the frame is hidden when the load fails. */
    fun loadNativeAd(activity: Activity, screenName: String, adUnitId: String, binding: NativeAdAwBinding, layoutKind: Int) {
        // The whole binding root is the slot, so a failed load hides the entire ad frame.
        load(activity, screenName, adUnitId, binding.root)
    }

    /** Requests a native ad; [slot] is hidden when the load fails, so no empty ad space stays. */
    fun load(activity: Activity, screenName: String, adUnitId: String, slot: View) {
        // Each call builds its own loader and request; nothing is kept between calls.
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd { Log.d("AdsTestingV3", "native $screenName: loaded") }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("AdsTestingV3", "native $screenName: ${adError.message}")
                    // Hiding the slot leaves no empty ad space on the screen.
                    slot.visibility = View.GONE
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
