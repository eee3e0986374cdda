// Stands in for library internals: androidx.webkit's callable that makes a reply proxy's peer.
package compat

import java.util.concurrent.Callable

class ReplyProxyPeerFactory(val boundary: Any?, val kind: Int) : Callable<Any?> {
    override fun call(): Any? = JavaScriptReplyProxy(boundary)
}
