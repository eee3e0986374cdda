package app.auth.ui

import android.animation.ValueAnimator
import com.renvemex.authy.utls.LoadingView

// index selects the array slot, kind selects the float (0) or int array
class LoadingViewAnimListener(
    private val view: LoadingView,
    private val index: Int,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * index must be inside the chosen array; an out-of-range index throws on every frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The animator must produce Float for kind 0 and Int otherwise, or the cast fails.
                val degreeValue = animation.animatedValue as Float
                view.floatValues[index] = degreeValue // update the array based on the listener's index
                // postInvalidate lets a redraw be requested from off the UI thread.
                view.postInvalidate() // invalidate the view to redraw
            }
            else -> {
                val intValue = animation.animatedValue as Int
                view.intValues[index] = intValue
                view.postInvalidate()
            }
        }
    }
}
