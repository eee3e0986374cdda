// Stands in for library internals: a shared singleton instance.
package placeholders

object SharedSingleton {
    @JvmField
    val instance: Any = Any()
}
