// Stands in for library internals: androidx.webkit's boundary to a WebMessageListener.
package org.chromium.support_lib_boundary

import android.net.Uri
import android.webkit.WebView
import java.lang.reflect.InvocationHandler

interface WebMessageListenerBoundaryInterface {
    fun onPostMessage(view: WebView?, message: InvocationHandler?, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: InvocationHandler?)

    fun getSupportedFeatures(): Array<String>
}
