// Stands in for library internals: Kotlin's CharSequence.trim under another label.
package j8

object StringUtils {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
