// Stands in for library internals: BottomSheetBehavior's private insets fields and updatePeekHeight,
// under the merged code's names, read and written through reflection.
package json.writer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.reflect.Field

private fun sheetField(name: String): Field =
    BottomSheetBehavior::class.java.getDeclaredField(name).apply { isAccessible = true }

/** insetTop. */
var BottomSheetBehavior<*>.w: Int
    get() = sheetField("insetTop").getInt(this)
    set(value) = sheetField("insetTop").setInt(this, value)

/** insetBottom. */
var BottomSheetBehavior<*>.v: Int
    get() = sheetField("insetBottom").getInt(this)
    set(value) = sheetField("insetBottom").setInt(this, value)

/** gestureInsetBottom. */
var BottomSheetBehavior<*>.m: Int
    get() = sheetField("gestureInsetBottom").getInt(this)
    set(value) = sheetField("gestureInsetBottom").setInt(this, value)

/** paddingBottomSystemWindowInsets. */
val BottomSheetBehavior<*>.o: Boolean
    get() = sheetField("paddingBottomSystemWindowInsets").getBoolean(this)

/** paddingLeftSystemWindowInsets. */
val BottomSheetBehavior<*>.p: Boolean
    get() = sheetField("paddingLeftSystemWindowInsets").getBoolean(this)

/** paddingRightSystemWindowInsets. */
val BottomSheetBehavior<*>.q: Boolean
    get() = sheetField("paddingRightSystemWindowInsets").getBoolean(this)

/** marginLeftSystemWindowInsets. */
val BottomSheetBehavior<*>.s: Boolean
    get() = sheetField("marginLeftSystemWindowInsets").getBoolean(this)

/** marginRightSystemWindowInsets. */
val BottomSheetBehavior<*>.t: Boolean
    get() = sheetField("marginRightSystemWindowInsets").getBoolean(this)

/** marginTopSystemWindowInsets. */
val BottomSheetBehavior<*>.u: Boolean
    get() = sheetField("marginTopSystemWindowInsets").getBoolean(this)

/** updatePeekHeight(false). */
fun BottomSheetBehavior<*>.P() {
    // This calls the private method through reflection, so an exception thrown by updatePeekHeight
    // arrives wrapped in an InvocationTargetException rather than as itself, as it would from a
    // direct call.
    BottomSheetBehavior::class.java.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(this, false)
}
