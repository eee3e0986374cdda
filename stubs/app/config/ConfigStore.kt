// Stand-in for Firebase Remote Config's value lookup, under the label the app imports
// (app.config.ConfigStore): a value is read from the activated values (remoteSource) first, then
// from the defaults (defaultSource). setValue records which value was handed out for a key.
package app.config

import android.util.Log
import configdata.ConfigCache
import configdata.ConfigContainer

class ConfigStore(val remoteSource: ConfigCache, val defaultSource: ConfigCache) {
    private val served = HashMap<String, String?>()

    /** Records the value the container holds for the key as the one handed out. */
    fun setValue(key: String, container: ConfigContainer?) {
        val value = container?.values()?.get(key)
        synchronized(served) { served[key] = value }
    }

    /** The value last handed out for the key through setValue, or null. */
    fun servedValue(key: String): String? = synchronized(served) { served[key] }

    /** The string for the key: activated value, else default, else "" after reporting it missing. */
    fun getString(key: String): String {
        val remote = getString(remoteSource, key)
        if (remote != null) {
            setValue(key, remoteSource.value())
            return remote
        }
        return getString(defaultSource, key) ?: run {
            reportMissing(key, "String")
            ""
        }
    }

    companion object {
        /** The value the source holds for the key, or null. */
        @JvmStatic
        fun getString(source: ConfigCache, key: String): String? = source.value()?.values()?.get(key)

        @JvmStatic
        fun reportMissing(key: String, type: String) {
            Log.w("FirebaseRemoteConfig", "No value of type '$type' exists for parameter key '$key'.")
        }
    }
}
