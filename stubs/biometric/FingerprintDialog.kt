// Stands in for library internals: the fingerprint dialog, which holds the prompt's view model.
package biometric

class FingerprintDialog {
    @JvmField
    val viewModel: PromptViewModel = PromptViewModel()
}
