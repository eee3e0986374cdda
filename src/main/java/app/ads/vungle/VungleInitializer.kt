package app.ads.vungle

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleAds.WrapperFramework
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The [VungleInitializer] class is used to initialize the Vungle SDK.
 */
object VungleInitializer : InitializationListener {

  // Whether an SDK initialization is currently in progress.
  private val initializing = AtomicBoolean(false)

  // Contains the list of callbacks during initialization
  private val pendingCallbacks = ArrayList<AdLoadCallback>()

  init {
    // Set the integration name along with the current adapter version.
    VungleAds.setIntegrationName(
      WrapperFramework.admob,
      "7.4.3.0".replace('.', '_'),
    )
  }

  /**
   * Sets the COPPA child-directed treatment status on the Vungle SDK for child-directed app
   * declaration.
   *
   * @param tag The `MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment()` value.
   */
  @JvmStatic
  fun setCoppaFromTag(tag: Int) {
    // Any tag other than TRUE or FALSE leaves the SDK's COPPA status untouched.
    when (tag) {
      TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE ->
        VunglePrivacySettings.setCOPPAStatus(true)
      TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE ->
        VunglePrivacySettings.setCOPPAStatus(false)
    }
  }

  /**
   * Initializes the Vungle SDK and notifies the specified callback when initialization
   * completes.
   */
  fun initialize(appId: String, context: Context, callback: AdLoadCallback) {
    // if the Vungle SDK is already initialized, just load the ad
    if (VungleAds.isInitialized()) {
      callback.loadAd()
      return
    }

    // if it is currently initializing, add the callback to the list
    if (initializing.getAndSet(true)) {
      // A caller arriving mid-initialization waits here and is served by onSuccess or onError,
      // never loaded directly.
      pendingCallbacks.add(callback)
      return
    }

    // The child-directed tag is read from the request configuration and passed on before the SDK
    // starts.
    val requestConfiguration = MobileAds.getRequestConfiguration()
    val tag = requestConfiguration.tagForChildDirectedTreatment
    setCoppaFromTag(tag)

    // Marks the start before init so a call arriving while the SDK starts is queued, not run
    // twice; this object is the listener for the result.
    VungleAds.init(context, appId, this)

    // Add the callback
    pendingCallbacks.add(callback)
  }

  /**
   * Every queued callback is loaded, the queue is emptied and the flag reset, so a later
   * initialize starts fresh.
   */
  override fun onSuccess() {
    pendingCallbacks.forEach { callback -> callback.loadAd() }
    pendingCallbacks.clear()
    initializing.set(false)
  }

  /**
   * One converted error goes to every waiting callback; clearing the flag lets the next initialize
   * retry.
   */
  override fun onError(error: VungleError) {
    val adError = VungleMediationAdapter.getAdError(error)
    pendingCallbacks.forEach { it.onError(adError) }
    pendingCallbacks.clear()
    initializing.set(false)
  }
}
