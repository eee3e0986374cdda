// Stands in for library internals: package-private and private fields of Material behaviors that
// DelegatingAdapter reads (SwipeDismissBehavior's swipe direction, BottomSheetBehavior's callbacks),
// through reflection.
package app.bridge

import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** swipeDirection. */
val SwipeDismissBehavior<*>.e: Int
    get() = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(this)

/** The behavior's list of bottom sheet callbacks. */
val BottomSheetBehavior<*>.W: ArrayList<Any?>
    get() = BottomSheetBehavior::class.java.getDeclaredField("callbacks").apply { isAccessible = true }.get(this) as ArrayList<Any?>
