package app.records

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.renvemex.authy.ui.activities.MainActivity

/**
 * Navigation and view helpers shared by the screens. A navigation by action runs only while the
 * current destination is the one the caller names, so a double tap can't navigate twice.
 */
object ViewUtils {

    fun navigate(fragment: Fragment, currentId: Int, actionId: Int, args: Bundle?) {
        val controller = fragment.findNavController()
        // A null current destination matches no id, so nothing navigates. A second tap after the
        // first navigation finds another destination and is dropped.
        if (controller.currentDestination?.id == currentId) {
            controller.navigate(actionId, args)
        }
    }

    fun navigateSafe(fragment: Fragment, currentId: Int, actionId: Int, args: Bundle?) =
        navigate(fragment, currentId, actionId, args)

    fun navigateTo(fragment: Fragment, currentId: Int, actionId: Int, args: Bundle?) =
        navigate(fragment, currentId, actionId, args)

    /**
     * Starts an activity, so the current-destination guard does not apply.
     */
    fun navigateTo(fragment: Fragment, activity: Class<out Activity>) = openActivity(fragment, activity)

    /**
     * Pops the top destination; the result of popBackStack is not checked.
     */
    fun navigateBack(fragment: Fragment) {
        fragment.findNavController().popBackStack()
    }

    fun openActivity(fragment: Fragment, activity: Class<out Activity>) {
        fragment.startActivity(android.content.Intent(fragment.requireContext(), activity))
    }

    fun launchActivity(fragment: Fragment, activity: Class<out Activity>) = openActivity(fragment, activity)

    /**
     * Finishes after starting, so back from the main screen does not return to this activity.
     */
    fun openMain(fragment: Fragment) {
        openActivity(fragment, MainActivity::class.java)
        fragment.requireActivity().finish()
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Pads the view by the system bars so content stays clear of them. */
    fun setupWindowInsets(fragment: Fragment, view: View) {
        // Replaces any earlier insets listener on the view.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Overwrites the view's own padding on every insets pass.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returned unconsumed, so child views still receive the insets.
            insets
        }
    }

    fun setupView(fragment: Fragment, view: View) = setupWindowInsets(fragment, view)
}

fun Fragment.navigate(currentId: Int, actionId: Int, args: Bundle?) = ViewUtils.navigate(this, currentId, actionId, args)

fun View.show() = ViewUtils.show(this)
fun View.hide() = ViewUtils.hide(this)
fun View.visibleView() = ViewUtils.show(this)
fun View.goneView() = ViewUtils.hide(this)
