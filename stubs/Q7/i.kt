// Stands in for library internals: Kotlin's collection copy (toList) under its label.
package Q7

object i {
    fun <T> q0(items: Iterable<T>): List<T> = items.toList()
}
