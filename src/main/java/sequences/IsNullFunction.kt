/*
 * A predicate object that returns true only for a null argument.
 */
package sequences

object IsNullFunction : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value == null
    }
}
