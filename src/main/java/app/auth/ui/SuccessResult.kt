/*
 * AuthState success case holding any payload, printed as Success(data=...).
 */
package app.auth.ui

data class SuccessResult(val data: Any?) : AuthState() {
    override fun toString(): String = "Success(data=$data)"
}
