// Stands in for library internals (the Firebase component runtime's factory and qualified type).
package components

import componentruntime.ComponentContainer

interface ComponentFactory {
    fun create(container: ComponentContainer): Any
}

class Qualified<T>(val type: Class<T>) {
    companion object {
        @JvmStatic
        fun <T> unqualified(type: Class<T>): Qualified<T> = Qualified(type)
    }
}
