// Stands in for library internals: the runtime's unchecked failure (a bad argument or a missing
// case).
package D7

class W_2(message: String? = null) : RuntimeException(message)
