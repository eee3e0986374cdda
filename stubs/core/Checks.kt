// Stands in for library internals: argument checks of the merged library code.
package core

object Checks {
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
