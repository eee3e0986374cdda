// Stands in for the Vungle (Liftoff) ads SDK's ad objects. Every load ends in "no fill", posted on
// the main looper to the listener set at that time; nothing is ever shown.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Settings of one ad. */
class AdConfig {
    private var adOrientation: Int = 2

    fun setAdOrientation(orientation: Int) {
        adOrientation = orientation
    }
}

/** Hears the outcome of a load. */
interface BaseAdListener {
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
}

abstract class BaseAd(val context: Context, val placementId: String, val adConfig: AdConfig) {
    private var adListener: BaseAdListener? = null

    fun setAdListener(listener: BaseAdListener?) {
        adListener = listener
    }

    fun load(adMarkup: String?) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(this, VungleError(VungleError.NO_FILL, "No fill."))
        }
    }
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) :
    BaseAd(context, placementId, adConfig)

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) :
    BaseAd(context, placementId, adConfig) {
    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }
}
