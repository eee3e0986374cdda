// Stands in for library internals: androidx.webkit's boundary to a WebMessage.
package org.chromium.support_lib_boundary

import java.lang.reflect.InvocationHandler

interface WebMessageBoundaryInterface {
    val data: String?
    val ports: Array<InvocationHandler>
    val messagePayload: InvocationHandler?
}
