// Stands in for library internals: the Vungle adapter's app open ad, which VungleInitListener
// builds and loads once the Vungle SDK has initialised. Its load ends in "no fill", reported to
// the mediation load callback; nothing is shown.
package app.ads2

import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.VungleError

class VungleAppOpenAdAdapter(
    val mediationAdConfiguration: MediationAppOpenAdConfiguration,
    val loadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
) : BaseAdListener {
    lateinit var appOpenAd: InterstitialAd

    /** Nothing of the request configuration changes the ad settings here. */
    fun prepareAdConfig(adConfig: AdConfig, configuration: MediationAppOpenAdConfiguration) {
    }

    fun getAdMarkup(configuration: MediationAppOpenAdConfiguration): String? =
        configuration.bidResponse.ifEmpty { null }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        loadCallback.onFailure(VungleMediationAdapter.getAdError(adError))
    }
}
