// Stands in for library internals: Dagger's null check on a provided value.
package daggerhilt

object ProvidesChecks {
    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
