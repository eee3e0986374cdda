// Stands in for library internals: Dagger's null check on a provided value.
package v5

object d_2 {
    @JvmStatic
    fun a(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
