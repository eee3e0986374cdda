// Stands in for library internals: the androidx.webkit provider factory role of DelegatingHandler and the
// CollapsingToolbarLayout insets it keeps (Material keeps them in a private field).
package app.support

import android.webkit.WebView
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import viewcompat.WindowInsetsData
import java.util.WeakHashMap

interface ProviderFactory {
    fun getSupportedFeatures(): Array<String>

    fun createWebView(view: WebView): WebViewProviderBoundaryInterface

    fun getStatics(): StaticsBoundaryInterface
}

private val lastInsets = WeakHashMap<CollapsingToolbarLayout, WindowInsetsData?>()

/**
 * Null until set; the layout never updates it.
 */
var CollapsingToolbarLayout.A: WindowInsetsData?
    get() = lastInsets[this]
    set(value) {
        lastInsets[this] = value
    }
