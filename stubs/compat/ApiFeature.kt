// Stands in for library internals: androidx.webkit's feature check for WebMessage payloads; WebView and its
// support library are not on this host, so the feature is never there.
package compat

class ApiFeature {
    fun isSupportedByWebView(): Boolean = false

    companion object {
        @JvmField
        val WEB_MESSAGE_ARRAY_BUFFER = ApiFeature()
    }
}
