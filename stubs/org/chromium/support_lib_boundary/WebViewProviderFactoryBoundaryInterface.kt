// Stands in for library internals: androidx.webkit's boundary to the WebView provider factory.
package org.chromium.support_lib_boundary

import android.webkit.WebView
import java.lang.reflect.InvocationHandler

interface WebViewProviderFactoryBoundaryInterface {
    val supportedFeatures: Array<String>

    val statics: InvocationHandler?

    fun createWebView(webView: WebView): InvocationHandler?
}
