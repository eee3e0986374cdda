package callbacks

import androidx.biometric.BiometricPrompt

/**
 * Biometric prompt callback: a success runs [onSuccess]; an error or a rejected attempt runs
 * [onError].
 */
class AuthResultCallback(
    private val onError: () -> Unit,
    private val onSuccess: () -> Unit,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        onError()
    }

    /**
     * A rejected attempt leaves the prompt open, so onError may run several times before a final
     * error or success.
     */
    override fun onAuthenticationFailed() {
        onError()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        onSuccess()
    }
}
