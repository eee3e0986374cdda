// Stands in for library internals: Kotlin's Duration, held as nanoseconds.
package k8

class a_2(val nanoseconds: Long)
