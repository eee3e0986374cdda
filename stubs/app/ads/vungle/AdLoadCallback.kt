// Stands in for library internals: the Vungle adapter's initialisation callback. VungleInitializer
// calls loadAd / onError; LoadAdTask answers those, VungleInitListener answers under the names
// onSuccess / onFailure, to which loadAd / onError lead by default.
package app.ads.vungle

import com.google.android.gms.ads.AdError

interface AdLoadCallback {
    fun loadAd() = onSuccess()

    fun onError(adError: AdError) = onFailure(adError)

    fun onSuccess() {}

    fun onFailure(error: AdError) {}
}
