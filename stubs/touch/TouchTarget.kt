// Stands in for library internals: a view's touch delegate (TouchHandler kind 1) that decides whether it
// consumes a touch.
package touch

import android.view.MotionEvent
import android.view.View

abstract class TouchTarget {
    abstract fun onTouch(view: View?, event: MotionEvent): Boolean

    companion object {
        @JvmStatic
        fun handleTouch(target: TouchTarget, view: View?, event: MotionEvent): Boolean = target.onTouch(view, event)
    }
}
