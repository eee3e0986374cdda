package ads

import com.google.android.gms.ads.AdView

/**
 * The one banner AdView shared by the screens that show a banner, so a loaded banner moves from
 * screen to screen instead of being requested again. cachedAd and loading are the same values as
 * adView and isLoading.
 */
object AdViewCache {
    /**
     * Any screen that shows the banner reads and replaces this one shared view.
     */
    var adView: AdView? = null
    var isLoading = false

    // Set by the home screen once it has requested the shared banner.
    var isRequested = false

    var cachedAd: AdView?
        get() = adView
        set(value) {
            adView = value
        }

    var loading: Boolean
        /**
         * The getter and setter are renamed because setLoading would clash with isLoading's setter
         * on the JVM.
         */
        @JvmName("loadingValue")
        get() = isLoading
        @JvmName("setLoadingValue")
        set(value) {
            isLoading = value
        }
}
