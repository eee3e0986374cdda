/*
 * Only the values that were set reach PromptInfo.Builder, and build returns its PromptInfo.
 */
package biometricprompt

import androidx.biometric.BiometricPrompt

/** Collects the texts and allowed authenticators of a biometric prompt, then builds its PromptInfo. */
class PromptInfoBuilder {
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var negativeButtonText: CharSequence? = null
    var allowedAuthenticators: Int = 0

    fun build(): BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
        title?.let { builder.setTitle(it) }
        subtitle?.let { builder.setSubtitle(it) }
        negativeButtonText?.let { builder.setNegativeButtonText(it) }
        // Zero means no authenticators were chosen, so the builder's default stays; any nonzero
        // mask is passed on unchanged.
        if (allowedAuthenticators != 0) {
            builder.setAllowedAuthenticators(allowedAuthenticators)
        }
        // PromptInfo.Builder.build throws when no title was set, so title must be given first.
        return builder.build()
    }
}
