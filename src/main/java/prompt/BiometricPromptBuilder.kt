/*
 * Callers set the prompt's texts and authenticators in these fields, then call build, which copies
 * them into a new androidx PromptInfo.
 */
package prompt

import androidx.biometric.BiometricPrompt

/** Collects the prompt's texts and allowed authenticators, then builds androidx's PromptInfo. */
class BiometricPromptBuilder {
    var title: CharSequence = ""
    var subtitle: CharSequence? = null
    var negativeButtonText: CharSequence = ""
    var authenticators: Int = 15

    /**
     * androidx rejects an empty title, so set title before building.
     */
    fun build(): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(negativeButtonText)
            .setAllowedAuthenticators(authenticators)
            .build()
}
