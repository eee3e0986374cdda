/*
 * Holds the four views of the web page layout. inflate builds the layout, and bind looks up its
 * views by id.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvemex.authy.R

/** View binding of `webview_activity`: a header with a back button and title over a web view. */
class WebviewActivityBinding(
    val root: LinearLayout,
    val back: ImageView,
    val headerTitle: TextView,
    val privacyWebView: WebView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebviewActivityBinding {
            // Inflating unattached and then adding the view by hand makes bind receive the
            // layout's own root rather than the parent.
            val view = inflater.inflate(R.layout.webview_activity, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing id makes requireViewById throw, and the root must be a LinearLayout.
         */
        fun bind(view: View) = WebviewActivityBinding(
            view as LinearLayout,
            view.requireViewById<ImageView>(R.id.back),
            view.requireViewById<TextView>(R.id.headerTitle),
            view.requireViewById<WebView>(R.id.privacyWebView)
        )
    }
}
