package biometric

/** The biometric prompt (androidx BiometricPrompt) under the name the splash screen uses. */
typealias BiometricAuthenticator = androidx.biometric.BiometricPrompt
