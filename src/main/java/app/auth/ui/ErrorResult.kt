/*
 * AuthState failure case carrying a message and an optional payload.
 */
package app.auth.ui

data class ErrorResult(val message: String, val data: Any? = null) : AuthState() {
    override fun toString(): String = "Error(message=$message, data=$data)"
}
