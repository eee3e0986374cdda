// Stands in for library internals: Firebase App Check's token refresher (b: delay in seconds, a: next
// refresh time, d: its handler, e: the refresh task, f: its logger).
package O3

import android.os.Handler
import com.google.android.gms.common.logging.Logger

abstract class i {
    @JvmField
    var a: Long = 0L

    @JvmField
    var b: Long = 0L

    abstract val d: Handler
    abstract val e: Runnable

    companion object {
        @JvmField
        val f = Logger("TokenRefresher", "FirebaseAppCheck")
    }
}
