package app.bridge

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.BitSource

// Members of served classes that DelegatingAdapter calls by their obfuscated names, joined to the
// public members that do the same.

/** BitMatrix width. */
val BitMatrix.a: Int
    get() = width

/** BitMatrix height. */
val BitMatrix.b: Int
    get() = height

/** BitMatrix.get(x, y). */
fun BitMatrix.b(x: Int, y: Int): Boolean = get(x, y)

/** BitSource.readBits. */
fun BitSource.b(numBits: Int): Int = readBits(numBits)

/** BitSource.available. */
fun BitSource.a(): Int = available()

/** BitSource byte offset. */
val BitSource.b: Int
    get() = byteOffset

/** BitSource bit offset. */
val BitSource.c: Int
    get() = bitOffset

/** SwipeDismissBehavior.canSwipeDismissView. */
fun SwipeDismissBehavior<*>.w(view: View?): Boolean = canSwipeDismissView(view!!)

/** SwipeDismissBehavior's dismiss listener. */
val SwipeDismissBehavior<*>.b: SwipeDismissBehavior.OnDismissListener?
    get() = listener

/** OnDismissListener.onDismiss. */
fun SwipeDismissBehavior.OnDismissListener.m(view: View) = onDismiss(view)
