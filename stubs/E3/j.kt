// Stands in for library internals: Firebase's FirebaseException.
package E3

open class j(message: String? = null) : Exception(message)
