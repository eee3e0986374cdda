// Stands in for library internals: androidx.webkit's callable that makes a reply proxy's peer.
package G

import java.util.concurrent.Callable

class c_2(val boundary: Any?, val kind: Int) : Callable<Any?> {
    override fun call(): Any? = I1.i(boundary)
}
