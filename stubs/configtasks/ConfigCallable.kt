// Stand-in for Firebase Remote Config's background jobs, under the label the app imports
// (configtasks.ConfigCallable); type picks the job. Only type 3, storing the config settings on the
// Remote Config instance, is used.
package configtasks

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import configsettings.RemoteConfigSettings
import java.util.concurrent.Callable

class ConfigCallable(
    private val type: Int,
    private val remoteConfig: FirebaseRemoteConfig,
    private val argument: Any?
) : Callable<Void?> {
    override fun call(): Void? {
        when (type) {
            3 -> remoteConfig.configSettings = argument as RemoteConfigSettings
            else -> throw UnsupportedOperationException("ConfigCallable type $type")
        }
        return null
    }
}
