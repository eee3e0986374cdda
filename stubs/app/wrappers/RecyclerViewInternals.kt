// Stands in for library internals: RecyclerView's private members the merged item-animation code uses
// (item animator M, recycler c, addAnimatingView h, postAnimationRunner W). RecyclerView does not
// expose them, so only the item animator is reachable here.
package app.wrappers

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.M: Any?
    get() = itemAnimator

val RecyclerView.c: ItemRecycler
    get() = throw UnsupportedOperationException("RecyclerView's recycler is private")

fun RecyclerView.h(holder: ItemHolder) {
    throw UnsupportedOperationException("RecyclerView's animating views are private")
}

/**
 * Only invalidates, while RecyclerView posts its item-animator runner.
 */
fun RecyclerView.W() {
    postInvalidateOnAnimation()
}
