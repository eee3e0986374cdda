// Stands in for library internals: a string concatenation helper (prefix then value).
package e0

object f_2 {
    @JvmStatic
    fun f(value: Long, prefix: String): String = prefix + value
}
