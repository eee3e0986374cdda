// Stands in for library internals: a precondition check that throws IllegalStateException with the
// message when the state is false.
package app.records

object Preconditions {
    @JvmStatic
    fun checkState(message: String, state: Boolean) {
        check(state) { message }
    }
}
