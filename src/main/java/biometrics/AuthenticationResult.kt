package biometrics

/** The result of a successful biometric authentication (androidx BiometricPrompt's). */
typealias AuthenticationResult = androidx.biometric.BiometricPrompt.AuthenticationResult
