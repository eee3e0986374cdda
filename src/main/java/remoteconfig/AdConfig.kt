package remoteconfig

import analytics.Analytics
import com.renvemex.authy.remote_config.RemoteConfigModel

/** The ad settings from Remote Config that are in force now. */
object AdConfig {
    /**
     * Read anew on every access rather than kept here.
     */
    val current: RemoteConfigModel get() = Analytics.adsConfig
}
