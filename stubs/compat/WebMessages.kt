// Stands in for library internals: androidx.webkit's WebMessageCompat and WebMessageListener.
package compat

import android.net.Uri
import android.webkit.WebView

class WebMessageCompat {
    /**
     * Reading the payload of the wrong type gives null here, while androidx.webkit's getData and
     * getArrayBuffer throw IllegalStateException instead.
     */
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

interface WebMessageListener {
    fun onPostMessage(view: WebView?, message: WebMessageCompat, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy)
}
