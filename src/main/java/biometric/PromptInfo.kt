package biometric

/** The biometric prompt's settings (androidx BiometricPrompt.PromptInfo) under the name the merged code uses. */
typealias PromptInfo = androidx.biometric.BiometricPrompt.PromptInfo
