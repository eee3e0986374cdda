// Stands in for library internals: the Vungle mediation adapter's helpers (its AdError and the
// lenient message format).
package vungle

import com.google.android.gms.ads.AdError

object Utils {
    @JvmStatic
    fun createAdError(code: Int, message: String): AdError = AdError(code, message, "com.google.ads.mediation.vungle")

    /** The template with its first "%s" replaced by the argument. */
    @JvmStatic
    fun formatMessage(template: String, arg: Any?): String {
        val at = template.indexOf("%s")
        return if (at < 0) "$template [$arg]" else template.substring(0, at) + arg + template.substring(at + 2)
    }
}
