/*
 * Continues an app-open ad load after SDK initialization reports back. On success it builds an
 * AdConfig, copies any orientation sent by the server and lets the adapter add its mediation
 * settings. It then creates the ad for the placement, stores it on the adapter with the adapter as
 * listener, and loads it with the adapter's markup. A failure is logged and forwarded to the
 * adapter's load callback.
 */
package app.ads2

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.InterstitialAd
import com.vungle.ads.AdConfig
import app.ads.vungle.AdLoadCallback

class VungleInitListener (
    val adapter: VungleAppOpenAdAdapter, val serverParameters: Bundle,
    val context: Context, val placementId: String?
) :
    AdLoadCallback {
    override fun onSuccess() {

        val adConfig = AdConfig()
        if (serverParameters.containsKey(
                "adOrientation"
            )
        ) {
            adConfig.setAdOrientation(
                serverParameters.getInt(
                    "adOrientation", 2
                )
            )
        }
        val mediationAdConfiguration: MediationAppOpenAdConfiguration = adapter.mediationAdConfiguration
        adapter.prepareAdConfig(adConfig, mediationAdConfiguration)

        // A null placementId throws here through the !! operator.
        val appOpenAd = InterstitialAd(
            context,
            placementId!!, adConfig)
        adapter.appOpenAd = appOpenAd
        appOpenAd.setAdListener(adapter)
        appOpenAd.load(adapter.getAdMarkup(mediationAdConfiguration))
    }

    override fun onFailure(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
       adapter.loadCallback.onFailure(error)    }
}
