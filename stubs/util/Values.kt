// Stands in for library internals: small value helpers of the merged library code.
package util

object Values {
    fun ordinal(value: Any?): Int = (value as Enum<*>).ordinal

    fun concat(a: String, b: String): String = a + b
}
