// Stands in for library internals: Kotlin's Duration, held as nanoseconds.
package durations

class Duration(val nanoseconds: Long)
