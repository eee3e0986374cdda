// Stands in for library internals: androidx.webkit's boundary to a WebMessage payload (type 0
// string, 1 array buffer).
package org.chromium.support_lib_boundary

interface WebMessagePayloadBoundaryInterface {
    val type: Int
    val asString: String?
    val asArrayBuffer: ByteArray
}
