// Stands in for library internals: kotlinx.serialization's serial descriptor, in the call shape the
// merged field reader uses (isNullable as a function).
package descriptors

interface FieldDescriptor {
    fun isElementOptional(index: Int): Boolean

    fun getElementDescriptor(index: Int): FieldDescriptor

    fun isNullable(): Boolean
}
