package app.tasks

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/**
 * Back on a start screen (onboarding is type 2, home type 8) leaves the app instead of going back
 * to a screen before it.
 */
class BackPressedCallback(val fragment: Fragment, val type: Int) : OnBackPressedCallback(true) {
    /**
     * Enabled from construction, so it takes every back press until it is disabled or removed.
     */
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
