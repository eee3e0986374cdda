package analytics

import ads.NativeAdLoader
import android.app.Activity
import android.view.View
import app.util.PreferenceManager
import com.renvemex.authy.databinding.NativeAndBannerContainerBinding

/** Loads an inner screen's native ad into its ad container. */
object AdLoader {
    /**
     * Free users with a network get the native ad requested; the whole ad container is hidden for
     * premium users, without a network, and when the load fails, whatever [mode] the remote config
     * picked.
     */
    fun loadNative(activity: Activity, screenName: String, adUnitId: String, container: NativeAndBannerContainerBinding, mode: Int) {
        // Either gate hides the container before any request, so premium users and offline devices
        // never send one.
        if (!Analytics.isAdAllowed(activity.applicationContext) || PreferenceManager(activity.applicationContext).isPremium()) {
            container.root.visibility = View.GONE
            return
        }
        // The container root is the slot that the loader hides if the load fails.
        NativeAdLoader.load(activity, screenName, adUnitId, container.root)
    }
}
