// Stands in for library internals: Crashlytics' transform for settings version 3.
package transforms

import clock.TimeSource
import org.json.JSONObject
import settings.Settings
import settings.SettingsTransform

class SettingsV3Transform : SettingsTransform {
    override fun transform(time: TimeSource, json: JSONObject): Settings = Settings(time.currentTimeMillis(), json)
}
