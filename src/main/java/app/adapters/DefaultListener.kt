package app.adapters

/** The item listener an adapter has before a screen sets its own: it ignores the item. */
class DefaultListener(@JvmField val kind: Int) : (Any?) -> Unit {
    /**
     * Every kind ignores every item.
     */
    override fun invoke(item: Any?) {
    }
}
