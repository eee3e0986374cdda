// Stand-in for Firebase Remote Config (FirebaseRemoteConfig). No
// server: a fetch finds the bundled defaults that were put into defaultsCache, and activating makes
// them the active values that getString/getLong/getBoolean read, defaults filling any gap. One
// instance for the whole process; reset() clears it for tests.
package com.google.firebase.remoteconfig

import android.content.Context
import app.config.ConfigStore
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configdata.ConfigCache
import configdata.ConfigContainer
import configsettings.RemoteConfigSettings
import executors.DirectExecutor
import java.util.Locale
import java.util.concurrent.Executor

class FirebaseRemoteConfig private constructor() {
    /** The application, whose resources hold the bundled defaults. */
    val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    /** Runs the Remote Config jobs; here at once on the calling thread. */
    val executor: Executor = DirectExecutor.INSTANCE

    val defaultsCache = ConfigCache()
    val activatedCache = ConfigCache()
    val configStore = ConfigStore(activatedCache, defaultsCache)

    @Volatile
    var configSettings = RemoteConfigSettings()

    /** Fetches (the bundled defaults) and activates them; true when the active values changed. */
    fun fetchAndActivate(): Task<Boolean> {
        // Ignores the minimum fetch interval here; the library reuses values fetched within it.
        val fetched = defaultsCache.value() ?: ConfigContainer.newBuilder().build()
        val active = activatedCache.value()
        if (active != null && active.values() == fetched.values()) {
            return Tasks.forResult(false)
        }
        activatedCache.put(fetched)
        return Tasks.forResult(true)
    }

    fun getString(key: String): String = configStore.getString(key)

    fun getLong(key: String): Long = value(key, "Long") { it.trim().toLongOrNull() } ?: 0L

    fun getBoolean(key: String): Boolean = value(key, "Boolean") {
        when (it.trim().lowercase(Locale.ROOT)) {
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off", "" -> false
            else -> null
        }
    } ?: false

    /** The activated value if it converts, else the default if it converts, else null (reported). */
    private fun <T> value(key: String, type: String, convert: (String) -> T?): T? {
        ConfigStore.getString(configStore.remoteSource, key)?.let(convert)?.let {
            configStore.setValue(key, configStore.remoteSource.value())
            return it
        }
        ConfigStore.getString(configStore.defaultSource, key)?.let(convert)?.let { return it }
        ConfigStore.reportMissing(key, type)
        return null
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /** Forgets the defaults, the active values and the settings; for tests. */
        @JvmStatic
        fun reset() {
            instance.defaultsCache.clear()
            instance.activatedCache.clear()
            instance.configSettings = RemoteConfigSettings()
        }
    }
}
