package ads

import android.app.Activity
import android.util.Log
import android.view.View
import com.renvemex.authy.databinding.NativeAdAwBinding

/** Loads the native ad of a screen into its native ad frame. */
object NativeAdLoader {
    /**
     * No native ad is served here: the request ends in "no fill" at once and the empty frame is
     * hidden, so the screen shows no ad slot.
     */
    fun loadNativeAd(activity: Activity, screenName: String, adUnitId: String, binding: NativeAdAwBinding, layoutKind: Int) {
        Log.d("AdsTestingV3", "native $screenName: no fill")
        binding.root.visibility = View.GONE
    }
}
