package app.tasks

import biometrics.AuthenticationResult
import lock.FailureCallback
import shared.BiometricAuthCallback

class BiometricCallback(
    failureCallback: FailureCallback,
    successCallback: () -> Any?,
    @JvmField val type: Int
) : BiometricAuthCallback() {
    @JvmField val s_failure: () -> Any? = failureCallback
    @JvmField val s_success: () -> Any? = successCallback

    /**
     * Both types act the same way: any error reports failure, and the built message is not passed
     * on.
     */
    override fun onAuthenticationError(errString: CharSequence) {
        when (type) {
            0 -> {
                val message = "Error: $errString"
                s_failure.invoke()
            }
            else -> {
                val message = "Error: $errString"
                s_failure.invoke()
            }
        }
    }

    /**
     * A single failed attempt already calls the failure callback.
     */
    override fun onAuthenticationFailed() {
        when (type) {
            0 -> s_failure.invoke()
            else -> s_failure.invoke()
        }
    }

    override fun onAuthenticationSucceeded(result: AuthenticationResult) {
        when (type) {
            0 -> s_success.invoke()
            else -> s_success.invoke()
        }
    }
}
