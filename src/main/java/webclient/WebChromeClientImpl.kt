package webclient

import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment

/** The web page screen's chrome client; the page loads with the web view's own defaults. */
class WebChromeClientImpl(val fragment: Fragment) : WebChromeClient()
