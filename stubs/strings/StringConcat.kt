// Stands in for library internals: a string concatenation helper (prefix then value).
package strings

object StringConcat {
    @JvmStatic
    fun concat(value: Long, prefix: String): String = prefix + value
}
