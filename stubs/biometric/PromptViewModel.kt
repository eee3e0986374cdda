// Stands in for library internals: the biometric prompt's view model, of which only the
// negative-button flag (set through markNegativeButtonPressed) is used.
package biometric

open class PromptViewModel {
    var negativeButtonPressed: Boolean = false

    fun markNegativeButtonPressed(pressed: Boolean) {
        negativeButtonPressed = pressed
    }
}
