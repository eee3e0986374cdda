// Stands in for library internals: androidx.webkit's WebMessageCompat (c_2) and WebMessageListener (d_2).
package H1

import android.net.Uri
import android.webkit.WebView

class c_2 {
    val data: String?
    val arrayBuffer: ByteArray?
    val ports: Array<correction.DecoderOrMessagePort?>?

    constructor(data: String?, ports: Array<correction.DecoderOrMessagePort?>?) {
        this.data = data
        arrayBuffer = null
        this.ports = ports
    }

    constructor(arrayBuffer: ByteArray, ports: Array<correction.DecoderOrMessagePort?>?) {
        data = null
        this.arrayBuffer = arrayBuffer
        this.ports = ports
    }
}

interface d_2 {
    fun onPostMessage(view: WebView?, message: c_2, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: I1.i)
}
