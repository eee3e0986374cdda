/*
 * Shows the app lock settings screen. onCreateView reads the stored lock type, PIN and biometric
 * flag from the injected preference manager to fill the title and two switches. It shows the
 * biometric card only when strong biometrics can authenticate, and it attaches listeners that each
 * get this fragment and an index. onResume reads the same preferences again so the switches match
 * the stored values whenever the screen returns to the foreground.
 */
package com.renvemex.authy.ui.fragment.main.applock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.biometric.BiometricManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.AppLockBinding
import javax.inject.Inject
import listeners.AppLockCheckedListener
import listeners.AppLockClickListener
import app.auth.ui.LockType
import app.util.PreferenceManager
import app.records.ViewUtils

@AndroidEntryPoint
class AppLockFragment(
) : Fragment() {
    private var _binding: AppLockBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding get() = _binding!!

    @Inject
    lateinit var preferenceManager: PreferenceManager

    val lockTypes = LockType.entries.toTypedArray()
    private var refreshPending = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AppLockBinding.inflate(inflater, container, false)

        val selectedType = preferenceManager.getAuthLockType()
        binding.title.text = selectedType.title(requireContext())

        // The switch is on only when a PIN is stored that is neither null nor empty.
        binding.passcodeSwitch.isChecked = !preferenceManager.getPin().isNullOrEmpty()
        // If the key is absent, the switch defaults to off.
        binding.biometricSwitch.isChecked =
            preferenceManager
                .preferences
                .getBoolean("biometric_lock", false)

        // The biometric option is shown only when strong biometrics can authenticate
        if (BiometricManager.from(
                requireContext(),
            ).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
        ) {
            ViewUtils.show(binding.card)
        } else {
            ViewUtils.hide(binding.card)
        }

        // The same listener classes serve several views, so each view gets its own index.
        binding.icon.setOnClickListener(AppLockClickListener(this, 0))
        binding.layout.setOnClickListener(AppLockClickListener(this, 1))
        binding.passcodeSwitch.setOnCheckedChangeListener(AppLockCheckedListener(this, 0))
        binding.biometricSwitch.setOnCheckedChangeListener(AppLockCheckedListener(this, 1))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; from here on, any access to the binding throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.passcodeSwitch.isChecked = !preferenceManager.getPin().isNullOrEmpty()
        binding.biometricSwitch.isChecked =
            preferenceManager
                .preferences
                .getBoolean("biometric_lock", false)
        // Clears the pending-refresh flag once the switches are back in step with the stored
        // values.
        refreshPending = false
    }
}
