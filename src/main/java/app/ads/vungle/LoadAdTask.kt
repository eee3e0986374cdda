/*
 * Creates and loads a rewarded ad for one placement through the adapter's static accessors, and
 * passes any load error to the adapter's stored load callback. The ad is stored first and then
 * read back for the listener, the user ID and the load call.
 */
package app.ads.vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.RewardedAd

class LoadAdTask(
  private val adapter: VungleMediationAdapter,
  private val context: Context,
  private val placementId: String,
) : AdLoadCallback {

  override fun onError(adError: AdError) {
    Log.w(VungleMediationAdapter.TAG, adError.toString())

    // Notify Google Mobile Ads SDK about the error.
    VungleMediationAdapter.getLoadCallback(adapter).onFailure(adError)
  }

  override fun loadAd() {
    val adConfig = VungleMediationAdapter.getAdConfig(adapter)
    VungleMediationAdapter.setRewardedAd(adapter, RewardedAd(context, placementId, adConfig))
    VungleMediationAdapter.getRewardedAd(adapter).setAdListener(adapter)
    // A null or empty user ID is skipped, so the ad gets no user ID at all.
    if (!TextUtils.isEmpty(VungleMediationAdapter.getUserId(adapter))) {
      VungleMediationAdapter.getRewardedAd(adapter).setUserId(VungleMediationAdapter.getUserId(adapter))
    }
    // Load is called last, after the listener and user ID are attached.
    VungleMediationAdapter.getRewardedAd(adapter).load(null)
  }
}
