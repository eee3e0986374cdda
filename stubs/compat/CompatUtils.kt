// Stands in for library internals: androidx.webkit's boundary-interface casts and a log helper.
package compat

import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object CompatUtils {
    /** Wraps [handler] in a proxy implementing [type], or gives null for a null handler. */
    fun castTo(type: Class<*>, handler: InvocationHandler?): Any? =
        if (handler == null) null else Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)

    fun logError(tag: String, message: String, e: Throwable) {
        Log.e(tag, message, e)
    }
}
