// Stands in for library internals: Firebase App Check's token refresher (its delay in seconds, next
// refresh time, handler, refresh task and logger).
package appcheck

import android.os.Handler
import com.google.android.gms.common.logging.Logger

abstract class TokenRefresher {
    @JvmField
    var nextRefreshTimeMillis: Long = 0L

    @JvmField
    var delaySeconds: Long = 0L

    abstract val handler: Handler
    abstract val refreshTask: Runnable

    companion object {
        @JvmField
        val logger = Logger("TokenRefresher", "FirebaseAppCheck")
    }
}
