// Stands in for library internals: RecyclerView's view-bounds callback, item animator, holder and layout
// params as the merged code reads them.
package app.wrappers

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

interface BoundsCallback {
    fun getChildAt(index: Int): View?

    fun getStartPadding(): Int

    fun getRemainingSpace(): Int

    fun getDecoratedStart(view: View): Int

    fun getDecoratedEnd(view: View): Int
}

abstract class ItemHolder(@JvmField val itemView: View) {
    abstract fun setIsRecyclable(recyclable: Boolean)

    abstract fun isRemoved(): Boolean
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}

abstract class DefaultAnimator {
    @JvmField
    val pendingAdditions = ArrayList<ItemHolder>()

    @JvmField
    val pendingRemovals = ArrayList<ItemHolder>()

    abstract fun animateMove(holder: ItemHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean

    abstract fun resetAnimation(holder: ItemHolder)
}

interface ItemRecycler {
    fun unscrapView(holder: ItemHolder)
}
