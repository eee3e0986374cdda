package app.auth.ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import touch.DoubleTapTarget
import touch.TouchTarget

// Touch listener picked by kind: 0 hides the keyboard when the fragment is touched,
// 1 hands the touch to a TouchTarget, any other kind tracks taps on a DoubleTapTarget
class TouchHandler(private val target: Any, private val kind: Int) : View.OnTouchListener {
    /**
     * Returns false in kinds 0 and other, so the view's own handling still runs, and kind 1
     * returns whatever TouchTarget.handleTouch decides.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val fragment = target as Fragment
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val inputManager = fragment.requireContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // With no focused view there is no window token, so the keyboard is left as it
                    // is.
                    val view = fragment.activity?.currentFocus
                    view?.let {
                        inputManager.hideSoftInputFromWindow(
                            (it.windowToken), 0
                        )
                    }
                }
                // Returning false leaves the event to the other handlers
                return false
            }
            1 -> return TouchTarget.handleTouch(target as TouchTarget, v, event)
            else -> {
                val delegate = target as DoubleTapTarget
                if (event.action == MotionEvent.ACTION_UP) {
                    // Time since the previous ACTION_UP; the first tap compares against whatever lastTapTime
                    // starts with.
                    val elapsed = System.currentTimeMillis() - delegate.lastTapTime
                    // A tap more than 300 ms after the previous one (or with the clock moved back) clears the flag
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.recentTap = false
                    }
                    // onTap() runs while recentTap still says whether the previous tap was within 300 ms; only
                    // after that is recentTap set and lastTapTime stamped.
                    delegate.onTap()
                    delegate.recentTap = true
                    delegate.lastTapTime = System.currentTimeMillis()
                }
                return false
            }
        }
    }
}
