// Stands in for library internals: Crashlytics' logger, writing to Logcat.
package logging

import android.util.Log

class CrashLogger {
    /**
     * Always logs here; Crashlytics' logger drops debug lines unless that level is loggable.
     */
    fun debug(message: String) {
        Log.d("FirebaseCrashlytics", message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w("FirebaseCrashlytics", message, error)
    }

    companion object {
        @JvmStatic
        val instance: CrashLogger = CrashLogger()
    }
}
