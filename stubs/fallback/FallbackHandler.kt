// Stands in for library internals: Crashlytics' default settings transform, used for unknown versions.
package fallback

import clock.TimeSource
import org.json.JSONObject
import settings.Settings
import settings.SettingsTransform

class FallbackHandler(private val kind: Int) : SettingsTransform {
    /**
     * The json argument is ignored and empty settings are built, unlike Crashlytics, which reads
     * its settings from that json.
     */
    override fun transform(time: TimeSource, json: JSONObject): Settings = Settings(time.currentTimeMillis(), JSONObject())
}
