// Stands in for library internals: kotlinx.serialization's element marker, which asks readIfAbsent
// about each element the decoder did not see.
package markers

import descriptors.FieldDescriptor

class FieldMarker(val descriptor: FieldDescriptor, val readIfAbsent: (Any?, Any?) -> Any?)
