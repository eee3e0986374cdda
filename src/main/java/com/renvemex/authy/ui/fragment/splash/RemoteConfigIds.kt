package com.renvemex.authy.ui.fragment.splash

import com.renvemex.authy.remote_config.AdmobAdsIds
import com.renvemex.authy.remote_config.RemoteConfigModel

// Getter-style reads of the remote config model, as the splash screen calls them.
fun RemoteConfigModel.getAdmobAdsIds(): AdmobAdsIds = admobAdsIds

fun AdmobAdsIds.getInterstitialSplashId(): String = interstitialSplashId
