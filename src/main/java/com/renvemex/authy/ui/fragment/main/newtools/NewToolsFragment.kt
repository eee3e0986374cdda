/*
 * Shows a tools screen whose controls either open other destinations or change one setting, using
 * a view binding that exists only from onCreateView to onDestroyView. Two rows navigate by
 * destination id, and the back icon pops the stack. The screenshot switch mirrors the boolean
 * preference key_allow_screen_shots. Each change of the switch writes that preference back and
 * passes the value to the App instance.
 */
package com.renvemex.authy.ui.fragment.main.newtools

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.renvemex.authy.R
import com.renvemex.authy.databinding.FragmentNewToolsBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.util.PreferenceManager
import com.renvemex.authy.app.App

@AndroidEntryPoint
class NewToolsFragment : Fragment() {
    private var _binding: FragmentNewToolsBinding? = null
    /**
     * Non-null access to _binding; it is valid only between onCreateView and onDestroyView and
     * throws if read outside that span.
     */
    private val binding get() = _binding!!


    @Inject
    lateinit var preferenceManager: PreferenceManager
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewToolsBinding.inflate(inflater, container, false)

        Analytics.logEvent("new_tool_screen_on_create", "new_tool_screen_on_create")


        // Set before the change listener is attached, so restoring the stored value (false when
        // the key is absent) neither logs an event nor rewrites the preference.
        binding.swScreenshotSwitch.isChecked =
            preferenceManager.getPreferences().getBoolean("key_allow_screen_shots", false)

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.llEncryptedBackupsListContainer.setOnClickListener {
            Analytics.logEvent(
                "encrypted_backups_from_home_opened",
                "encrypted_backups_from_home_opened"
            )
            findNavController().navigate(R.id.encryptedBackupsFragment)
        }

        binding.llRecentlyDeleted.setOnClickListener {
            Analytics.logEvent("recently_deleted_from_home_opened", "recently_deleted_from_home_opened")
            findNavController().navigate(R.id.recentlyDeletedFragment)
        }


        binding.swScreenshotSwitch.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                Analytics.logEvent("screenshots_on", "screenshots_on")
            } else {
                Analytics.logEvent("screenshots_off", "screenshots_off")
            }



            // apply() writes the preference asynchronously, while the application receives the
            // same value directly in the next line rather than by reading the stored preference.
            preferenceManager.getPreferences().edit().putBoolean(
                "key_allow_screen_shots", isChecked
            ).apply()
            (requireActivity().application as App).setAllowScreenShots(isChecked)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held for as long as the
        // fragment lives.
        _binding = null
    }
}
