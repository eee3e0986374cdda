/*
 * Holds ad-placement settings that Gson fills from the JSON keys named in each SerializedName;
 * keys missing from the JSON keep their defaults of 0 and false.
 */
package com.renvemex.authy.remote_config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdScreenControl(
    @SerializedName("native_language_media_or_with_out")
    var nativeLanguageMediaOrWithOut: Int = 0,
    @SerializedName("native_edit_auth_media_or_with_out")
    var editAuthMediaOrWithOut: Int = 0,
    @SerializedName("home_native_or_banner")
    var homeNativeOrBanner: Int = 0,
    @SerializedName("is_setting_interstitial")
    var isSettingInterstitial: Boolean = false
) {

}
