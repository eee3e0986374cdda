/*
 * A single checked-change listener that serves three uses, chosen by kind: passing the event on
 * through a Chip, switching backup sync on a BackUpFragment, and toggling screenshot permission on
 * a NewToolsFragment. target is cast to the type each kind needs, so a mismatched pair throws
 * ClassCastException.
 */
package app.ui.listeners

import analytics.Analytics
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.renvemex.authy.app.App
import com.renvemex.authy.ui.fragment.main.backup.BackUpFragment
import com.renvemex.authy.ui.fragment.main.newtools.NewToolsFragment

class ToggleListener(
    val target: Any,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            K_CHIP_CHECKED_DELEGATE -> {
                val chip = target as Chip
                chip.i?.onCheckedChanged(compoundButton, isChecked)
            }
            K_SYNC_TOGGLE -> {
                val fragment = target as BackUpFragment
                if (isChecked) {
                    fragment.preferences().getPreferences().edit().putBoolean("isSync", true).apply()
                    // Sync starts only when a user is signed in. With no current user, the flag is
                    // still saved as true.
                    fragment.auth.currentUser?.uid?.let {
                        fragment.startSync(it)
                    }
                } else {
                    // Switching off only clears the flag, and no running sync is stopped here.
                    fragment.preferences().getPreferences().edit().putBoolean("isSync", false).apply()
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands in this branch.
                val fragment = target as NewToolsFragment
                val editor = fragment.preferenceManager.getPreferences().edit()
                // The preference is saved before the app-wide setting changes, and each state logs
                // its own analytics event.
                editor.putBoolean("key_allow_screen_shots", isChecked)
                editor.apply()
                if (isChecked) {
                    Analytics.logEvent("newtool_screen_checked_screen_shot", "newtool_screen_checked_screen_shot")
                    (fragment.requireActivity().application as App).setAllowScreenShots(true)
                } else {
                    Analytics.logEvent("newtool_screen_un_checked_screen_shot", "newtool_screen_un_checked_screen_shot")
                    (fragment.requireActivity().application as App).setAllowScreenShots(false)
                }
            }
        }
    }

    companion object {
        private const val K_CHIP_CHECKED_DELEGATE = 0
        private const val K_SYNC_TOGGLE = 1
    }
}
