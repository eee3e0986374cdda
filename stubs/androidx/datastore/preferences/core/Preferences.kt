// Stands in for library internals: AndroidX DataStore Preferences (not served here), keys and values
// held in a map.
package androidx.datastore.preferences.core

open class Preferences(internal val values: MutableMap<Key<*>, Any> = mutableMapOf()) {
    class Key<T>(val name: String) {
        override fun equals(other: Any?): Boolean = other is Key<*> && other.name == name

        override fun hashCode(): Int = name.hashCode()
    }

    operator fun <T> get(key: Key<T>): T? = values[key] as T?

    /** A frozen copy of these preferences. */
    fun toPreferences(): Preferences = Preferences(values.toMutableMap())
}

class MutablePreferences : Preferences() {
    operator fun <T> set(key: Key<T>, value: T) {
        // Null throws here; DataStore removes the key.
        values[key] = value as Any
    }

    fun <T> remove(key: Key<T>): T = values.remove(key) as T
}
