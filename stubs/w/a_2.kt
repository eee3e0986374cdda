// Stands in for library internals: CameraX's camera access failure.
package w

class a_2(message: String? = null) : Exception(message)
