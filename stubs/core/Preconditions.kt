// Stands in for library internals: androidx.core's Preconditions (checkNotNull, checkState).
package core

object Preconditions {
    /**
     * Throws IllegalArgumentException here; androidx's checkNotNull throws NullPointerException.
     */
    @JvmStatic
    fun checkNotNull(value: Any?, message: String): Any = requireNotNull(value) { message }

    @JvmStatic
    fun checkState(message: String, state: Boolean) {
        check(state) { message }
    }
}
