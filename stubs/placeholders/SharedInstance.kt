// Stands in for library internals: a shared placeholder instance.
package placeholders

object SharedInstance {
    @JvmField
    val instance: Any = Any()
}
