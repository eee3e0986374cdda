// Stands in for library internals: the runtime's unchecked failure (a bad argument or a missing
// case).
package core

class UncheckedFailure(message: String? = null) : RuntimeException(message)
