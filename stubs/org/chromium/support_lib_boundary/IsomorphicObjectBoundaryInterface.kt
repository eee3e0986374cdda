// Stands in for library internals: androidx.webkit's boundary to an object with a support-library
// peer.
package org.chromium.support_lib_boundary

import java.util.concurrent.Callable

interface IsomorphicObjectBoundaryInterface {
    fun getOrCreatePeer(creationCallable: Callable<Any?>): Any?
}
