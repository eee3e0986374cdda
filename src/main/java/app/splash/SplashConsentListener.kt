/*
 * Carries the splash screen through remote config and consent results. A successful, cancelled or
 * failed config fetch each ends in loading the interstitial ad, and a successful one first parses
 * the ad-control JSON into the analytics model. The consent result picks between initializing ads
 * and starting the splash countdown.
 */
package app.splash

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.FormError
import com.google.gson.Gson
import analytics.Analytics
import app.config.ConfigStore
import com.renvemex.authy.remote_config.RemoteConfigModel
import com.renvemex.authy.ui.fragment.splash.SplashFragment

class SplashConsentListener(private val fragment: SplashFragment) :
    OnCompleteListener<Boolean>,
    OnFailureListener {

    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            Analytics.logEvent(
                "splash_remote_config_success",
                "splash_remote_config_success"
            )

            val remoteConfig = fragment.remoteConfig
            val configStore = remoteConfig.configStore

            val key = "remote_ad_control"
            // Reads from the remote source first, then from the defaults; if both lack the key, it
            // is reported and an empty string is used.
            var rawJson = ConfigStore.getString(configStore.remoteSource, key)

            if (rawJson != null) {
                configStore.setValue(key, configStore.remoteSource.value())
            } else {
                val fallback = configStore.defaultSource
                rawJson = ConfigStore.getString(fallback, key)

                if (rawJson == null) {
                    ConfigStore.reportMissing(key, "String")
                    rawJson = ""
                }
            }

            Log.d("RemoteConfig", "Config params updated: $rawJson")

            val model = Gson().fromJson(rawJson, RemoteConfigModel::class.java)
            // Stored on Analytics before loadInterstitialAd runs, so the model is in place when ad
            // loading begins.
            Analytics.remoteConfigModel = model

            fragment.loadInterstitialAd()
        } else if (task.isCanceled) {
            // A failed fetch goes on through onFailure, so only a cancelled one goes on here.
            fragment.loadInterstitialAd()
        }
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        Analytics.logEvent(
            "splash_remote_config_failed",
            "splash_remote_config_failed"
        )
        fragment.loadInterstitialAd()
    }

    fun onConsentFormResult(formError: FormError?) {
        // A form error is only logged; the flow still goes on to the ads decision.
        if (formError != null) {
            Log.d(
                "test_consent",
                "${formError.errorCode}: ${formError.message}"
            )
        }

        Analytics.consentManager?.consentInformation
            ?.getPrivacyOptionsRequirementStatus()

        // If there is no consent manager or no consent information, ads are treated as allowed.
        val canRequestAds = Analytics.consentManager
            ?.consentInformation
            ?.canRequestAds() ?: true

        if (canRequestAds) {
            fragment.initAds()
        } else {
            // Without permission to request ads, the splash waits out its timeout instead.
            fragment.startCountdown(fragment.timeoutMs)
        }
    }
}
