// Stands in for library internals: androidx.core's Preconditions (f: checkNotNull, g: checkState).
package w0

object d_2 {
    @JvmStatic
    fun f(value: Any?, message: String): Any = requireNotNull(value) { message }

    @JvmStatic
    fun g(message: String, state: Boolean) {
        check(state) { message }
    }
}
