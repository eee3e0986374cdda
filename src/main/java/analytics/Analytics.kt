/*
 * Holds process-wide ad and analytics state in one object. The remote config model, the ad
 * managers and the logging context are plain mutable fields that other code sets. The getters and
 * checks here only read that state or the device's network.
 */
package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import appopen.AppOpenAdManager
import com.google.android.ump.ConsentInformation
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvemex.authy.remote_config.RemoteConfigModel

/**
 * App-wide ad and analytics state: the remote config model the splash screen parsed, the ad
 * managers, event logging and the network check that gates every ad request.
 */
object Analytics {
    var remoteConfigModel: RemoteConfigModel = RemoteConfigModel()
    var appOpenAdManager: AppOpenAdManager? = null
    var consentManager: ConsentManager? = null
    /**
     * This is set from outside; until then, logEvent drops every event.
     */
    var context: Context? = null

    class ConsentManager(val consentInformation: ConsentInformation?)

    /**
     * adsConfig, config and getRemoteConfig all return the same model, so replacing
     * remoteConfigModel changes what each of them returns.
     */
    val adsConfig: RemoteConfigModel get() = remoteConfigModel
    val config: RemoteConfigModel get() = remoteConfigModel
    fun getRemoteConfig(): RemoteConfigModel = remoteConfigModel

    fun logEvent(name: String, value: String) {
        // The bundle's key is the event name itself, so logEvent("open", "home") sends an event
        // named open carrying open=home.
        val ctx = context ?: return
        FirebaseAnalytics.getInstance(ctx).logEvent(name, Bundle().apply { putString(name, value) })
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or one without capabilities, the device counts as offline.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        // Only Wi-Fi and cellular transports count, so a network with neither is treated as
        // unavailable.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Both checks are the network test alone, so gating ads on them adds no other condition.
     */
    fun isEnabled(context: Context): Boolean = isNetworkAvailable(context)
    fun isAdAllowed(context: Context): Boolean = isNetworkAvailable(context)

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun setupBannerContainer(view: View) = showView(view)
}
