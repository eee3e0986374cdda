package ads.interstitial

/** Hears how an interstitial load ended. */
interface InterstitialLoadListener {
    fun onLoaded()

    /**
     * The error may be null when the load gives no message.
     */
    fun onLoadFailed(error: String?)
}
