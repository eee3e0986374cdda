/*
 * Pairs a FieldMarker over the descriptor with a variant-0 CredentialErrorMapper bound to this
 * reader, which sets skipIfAbsent.
 */
package json.writer

import descriptors.FieldDescriptor
import markers.FieldMarker

class OptionalFieldReader(descriptor: FieldDescriptor) {
    var skipIfAbsent = false
    val decoder = FieldMarker(descriptor, CredentialErrorMapper(2, this, OptionalFieldReader::class.java, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0, 0))
}
