package analytics

import android.app.Activity
import android.util.Log
import android.view.View
import com.renvemex.authy.databinding.NativeAndBannerContainerBinding

/** Loads an inner screen's native ad into its ad container. */
object AdLoader {
    /**
     * No native ad is served here: the request ends in "no fill" at once and the whole ad container
     * is hidden, whatever [mode] the remote config picked.
     */
    fun loadNative(activity: Activity, screenName: String, adUnitId: String, container: NativeAndBannerContainerBinding, mode: Int) {
        Log.d("AdsTestingV3", "native $screenName: no fill")
        container.root.visibility = View.GONE
    }
}
