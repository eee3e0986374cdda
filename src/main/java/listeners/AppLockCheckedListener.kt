package listeners

import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.applock.AppLockFragment

/**
 * Switches on the app lock screen: kind 0 is the passcode switch (on opens the PIN screen to
 * create one, off clears the stored PIN), kind 1 the biometric switch (stores `biometric_lock`).
 */
class AppLockCheckedListener(private val fragment: AppLockFragment, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val preferenceManager = fragment.preferenceManager
        when (kind) {
            0 -> {
                // A null and an empty PIN both count as no PIN.
                val hasPin = !preferenceManager.getPin().isNullOrEmpty()
                // Turning on with a PIN already stored, or off with none, does nothing, so a
                // switch set to match the stored state triggers no change.
                if (isChecked && !hasPin) {
                    fragment.findNavController().navigate(R.id.passwordForTabFragment)
                } else if (!isChecked && hasPin) {
                    preferenceManager.savePin(null)
                }
            }
            else -> preferenceManager.getPreferences().edit().putBoolean("biometric_lock", isChecked).apply()
        }
    }
}
