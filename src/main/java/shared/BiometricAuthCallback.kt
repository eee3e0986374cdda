package shared

import androidx.biometric.BiometricPrompt

/**
 * The biometric prompt's callback (androidx BiometricPrompt.AuthenticationCallback) for callers
 * that take an error by its message only: the error code is dropped.
 */
abstract class BiometricAuthCallback : BiometricPrompt.AuthenticationCallback() {
    /**
     * Final, so subclasses override the message-only overload and never see the code.
     */
    final override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        onAuthenticationError(errString)
    }

    /**
     * Does nothing unless overridden.
     */
    open fun onAuthenticationError(errString: CharSequence) {}
}
