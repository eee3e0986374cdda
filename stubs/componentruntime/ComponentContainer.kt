// Stands in for library internals (the Firebase component runtime's container).
package componentruntime

import components.Qualified

interface ComponentContainer {
    fun <T> get(type: Class<T>): T?

    fun <T> setOf(qualified: Qualified<T>): Set<T>
}
