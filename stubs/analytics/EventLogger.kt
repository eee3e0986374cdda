// Stands in for library internals: Crashlytics' logger of app-exception events.
package analytics

import android.os.Bundle

interface EventLogger {
    fun logEvent(bundle: Bundle?)
}
