// Stands in for library internals: the biometric prompt's view model, of which only the
// negative-button flag (set through j) is used.
package r

open class w_2 {
    var negativeButtonPressed: Boolean = false

    fun j(pressed: Boolean) {
        negativeButtonPressed = pressed
    }
}
