// Stands in for library internals: CameraX's camera access failure.
package camera

class CameraAccessExceptionCompat(message: String? = null) : Exception(message)
