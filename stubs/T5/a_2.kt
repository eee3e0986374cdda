// Stands in for library internals: a shared singleton instance.
package T5

object a_2 {
    @JvmField
    val e: Any = Any()
}
