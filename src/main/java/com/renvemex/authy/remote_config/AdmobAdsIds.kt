/*
 * Holds ad unit ID strings that Gson reads from the JSON keys named in each SerializedName.
 * Because every parameter has a default, Kotlin gives the class a no-argument constructor, so Gson
 * keeps the default string for any key missing from the JSON. @Keep keeps the class and its fields
 * through code shrinking.
 */
package com.renvemex.authy.remote_config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdmobAdsIds(
    @SerializedName("interstitial_home_id")
    var interstitialHomeId: String = "YOUR_INTERSTITIAL_HOME_AD_UNIT_ID",
    @SerializedName("interstitial_splash_id")
    var interstitialSplashId: String = "YOUR_INTERSTITIAL_SPLASH_AD_UNIT_ID",
    @SerializedName("native_language_id")
    var nativeLanguageId: String = "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID",
    @SerializedName("native_home_id")
    var nativeHomeId: String = "YOUR_NATIVE_HOME_AD_UNIT_ID",
    @SerializedName("native_inside_id")
    var nativeInsideId: String = "YOUR_NATIVE_INSIDE_AD_UNIT_ID",
    @SerializedName("banner_home_id")
    var bannerHomeId: String = "YOUR_BANNER_HOME_AD_UNIT_ID",
    @SerializedName("banner_intro_id")
    var bannerIntroId: String = "YOUR_BANNER_INTRO_AD_UNIT_ID",
    @SerializedName("app_open_ad_id")
    var appOpenId: String = "YOUR_APP_OPEN_AD_UNIT_ID"
) {

}
