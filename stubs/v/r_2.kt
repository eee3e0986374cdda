// Stands in for library internals: the ordinal of a 1-based enum constant.
package v

object r_2 {
    @JvmStatic
    fun l(value: Int): Int = value - 1
}
