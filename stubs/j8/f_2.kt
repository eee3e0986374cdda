// Stands in for library internals: Kotlin's CharSequence.trim under its label.
package j8

object f_2 {
    @JvmStatic
    fun D1(text: CharSequence): CharSequence = text.trim()
}
