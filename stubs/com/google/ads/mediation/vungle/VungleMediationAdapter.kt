// Stands in for library internals: the Vungle adapter for Google Mobile Ads mediation. The app's
// LoadAdTask reaches its fields through static accessors (ad config, load callback,
// rewarded ad, user id, set the rewarded ad). No mediation request reaches it here; a load it
// starts ends in "no fill", reported to its load callback.
package com.google.ads.mediation.vungle

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleError

/**
 * The SDK creates its adapter with no arguments and passes config and callback with each load;
 * here they are fixed at construction.
 */
class VungleMediationAdapter(
    private val adConfig: AdConfig,
    private val loadCallback: MediationAdLoadCallback<*, *>,
    private val userId: String?,
) : BaseAdListener {
    private var rewardedAd: RewardedAd? = null

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        loadCallback.onFailure(getAdError(adError))
    }

    companion object {
        const val TAG = "VungleMediationAdapter"
        const val VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads"

        @JvmStatic
        fun getAdError(error: VungleError): AdError = AdError(error.code, error.errorMessage, VUNGLE_SDK_ERROR_DOMAIN)

        @JvmStatic
        fun getAdConfig(adapter: VungleMediationAdapter): AdConfig = adapter.adConfig

        @JvmStatic
        fun getLoadCallback(adapter: VungleMediationAdapter): MediationAdLoadCallback<*, *> = adapter.loadCallback

        @JvmStatic
        fun getRewardedAd(adapter: VungleMediationAdapter): RewardedAd = checkNotNull(adapter.rewardedAd)

        @JvmStatic
        fun getUserId(adapter: VungleMediationAdapter): String? = adapter.userId

        @JvmStatic
        fun setRewardedAd(adapter: VungleMediationAdapter, ad: RewardedAd) {
            adapter.rewardedAd = ad
        }
    }
}
