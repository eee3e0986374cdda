// Stands in for library internals: a serializer cache's type key.
package descriptors

interface TypeDescriptor
