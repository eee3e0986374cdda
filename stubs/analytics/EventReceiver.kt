// Stands in for library internals: Crashlytics' receiver of Analytics events.
package analytics

import android.os.Bundle

interface EventReceiver {
    fun onEvent(bundle: Bundle?, name: String?)
}
