/*
 * Forwards biometric prompt outcomes to two lambdas fixed at construction: errors and rejected
 * attempts call onFailure, and success calls onSuccess. The type code never changes which one
 * runs.
 */
package app.tasks

import androidx.biometric.BiometricPrompt.AuthenticationResult
import lock.FailureCallback
import shared.BiometricAuthCallback

class BiometricCallback(
    failureCallback: FailureCallback,
    successCallback: () -> Any?,
    @JvmField val type: Int
) : BiometricAuthCallback() {
    @JvmField val onFailure: () -> Any? = failureCallback
    @JvmField val onSuccess: () -> Any? = successCallback

    /**
     * Both types act the same way: any error reports failure, and the error text is not passed
     * on.
     */
    override fun onAuthenticationError(errString: CharSequence) {
        when (type) {
            0 -> {
                onFailure.invoke()
            }
            else -> {
                onFailure.invoke()
            }
        }
    }

    /**
     * Runs on each rejected attempt as well as on errors, so onFailure can fire more than once per
     * prompt.
     */
    override fun onAuthenticationFailed() {
        when (type) {
            0 -> onFailure.invoke()
            else -> onFailure.invoke()
        }
    }

    /**
     * The AuthenticationResult is dropped; onSuccess gets nothing from it.
     */
    override fun onAuthenticationSucceeded(result: AuthenticationResult) {
        when (type) {
            0 -> onSuccess.invoke()
            else -> onSuccess.invoke()
        }
    }
}
