// Stands in for library internals: RecyclerView's item animator bounds of one item.
package C5

class ItemBounds(@JvmField val left: Int, @JvmField val top: Int)
