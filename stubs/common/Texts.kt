// Stands in for library internals: small string helpers of the merged library code.
package common

object Texts {
    fun nameOf(value: Any?): String = value.toString()

    fun join3(a: String, b: String, c: String): String = a + b + c
}
