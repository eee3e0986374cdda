// Stands in for library internals: Crashlytics' settings and the transform that reads them from JSON.
package settings

import clock.TimeSource
import org.json.JSONObject

class Settings(val createdAtMillis: Long, val values: JSONObject)

interface SettingsTransform {
    fun transform(time: TimeSource, json: JSONObject): Settings
}
