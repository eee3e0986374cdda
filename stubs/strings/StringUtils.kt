// Stands in for library internals: Kotlin's CharSequence.trim.
package strings

object StringUtils {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
