// Stands in for library internals: the biometric prompt's authentication callback, and the direct
// executor CameraX hands to its future listeners.
package callbacks

import java.util.concurrent.Executor

open class AuthCallback {
    companion object {
        /** Runs each task at once on the calling thread. */
        @JvmStatic
        fun executor(): Executor = Executor { it.run() }
    }
}
