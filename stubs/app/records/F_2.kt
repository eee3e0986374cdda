// Stands in for library internals: a precondition check that throws IllegalStateException with the
// message when the state is false.
package app.records

object F_2 {
    @JvmStatic
    fun w(message: String, state: Boolean) {
        check(state) { message }
    }
}
