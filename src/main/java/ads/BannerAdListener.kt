/*
 * Passes an AdMob banner's load, failure, impression and click callbacks on to an AdBanner while
 * keeping the shared AdViewCache state in step. A load clears AdViewCache.loading. A failure
 * clears loading and also drops AdViewCache.cachedAd. An impression drops the cached ad without
 * touching the loading flag.
 */
package ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(
    val banner: AdBanner,
    val variant: Int,
) : AdListener() {

    override fun onAdLoaded() {
        when (variant) {
            V_AD_VIEW -> {
                super.onAdLoaded()
                // The loading flag is cleared before the banner is told, so code run from onLoaded
                // sees no load in progress.
                AdViewCache.loading = false
                banner.onLoaded()
            }
            else -> {
                super.onAdLoaded()
                AdViewCache.loading = false
                banner.onLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (variant) {
            V_AD_VIEW -> {
                super.onAdFailedToLoad(adError)
                // Both cache fields are reset before the banner hears of the failure, so its
                // handler sees an empty, idle cache.
                AdViewCache.cachedAd = null
                AdViewCache.loading = false
                adError.message.let { banner.onLoadFailed(it) }
            }
            else -> {
                super.onAdFailedToLoad(adError)
                AdViewCache.cachedAd = null
                AdViewCache.loading = false
                adError.message.let { banner.onLoadFailed(it) }
            }
        }
    }

    override fun onAdImpression() {
        when (variant) {
            V_AD_VIEW -> {
                super.onAdImpression()
                // Once the ad has been shown it is dropped from the cache, and the loading flag is
                // left as it is.
                AdViewCache.cachedAd = null
                banner.onImpression()
            }
            else -> {
                super.onAdImpression()
                AdViewCache.cachedAd = null
                banner.onImpression()
            }
        }
    }

    override fun onAdClicked() {
        when (variant) {
            V_AD_VIEW -> {
                super.onAdClicked()
            }
            else -> {
                super.onAdClicked()
            }
        }
    }

    companion object {
        private const val V_AD_VIEW = 0
    }
}
