/*
 * Gson-mapped remote config root holding AdMob unit ids and per-screen ad choices, each a fresh
 * default instance when its key is missing.
 */
package com.renvemex.authy.remote_config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteConfigModel(
    @SerializedName("admob_ads_ids")
    var admobAdsIds: AdmobAdsIds = AdmobAdsIds(),
    @SerializedName("ads_screen_control")
    var adsScreenControl: AdScreenControl = AdScreenControl()
)
