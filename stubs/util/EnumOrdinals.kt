// Stands in for library internals: the ordinal of a 1-based enum constant.
package util

object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(value: Int): Int = value - 1
}
