// Stand-in for Firebase Remote Config's set of parameter values (ConfigContainer, under the label
// the app imports) and for the holder of one such set (ConfigCache): the defaults, or the activated
// values, kept in memory.
package configdata

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class ConfigContainer private constructor(val configs: JSONObject) {
    /** The parameters as key to string value. */
    fun values(): Map<String, String> {
        val result = HashMap<String, String>()
        for (key in configs.keys()) {
            result[key] = configs.getString(key)
        }
        return result
    }

    class Builder {
        var configs: JSONObject = JSONObject()

        fun build(): ConfigContainer = ConfigContainer(JSONObject(configs.toString()))
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class ConfigCache {
    @Volatile
    private var container: ConfigContainer? = null

    /** Keeps the container as this cache's values. */
    fun put(container: ConfigContainer): Task<ConfigContainer> {
        this.container = container
        return Tasks.forResult(container)
    }

    /** The values last put, or null before any. */
    fun value(): ConfigContainer? = container

    internal fun clear() {
        container = null
    }
}
