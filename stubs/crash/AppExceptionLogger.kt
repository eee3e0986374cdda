// Stands in for library internals: Crashlytics' bridge to Analytics; events are kept in memory.
package crash

import android.os.Bundle

class AppExceptionLogger {
    val events: MutableList<Bundle?> = ArrayList()

    fun logEvent(bundle: Bundle?) {
        events.add(bundle)
    }
}
