package com.renvemex.authy.ui.fragment.main.settings

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.account.AccountViewModel
import app.account.RenameClickListener
import app.account.SettingsClickListener
import app.account.SettingsStateObserver
import app.records.ViewUtils
import app.util.PreferenceManager
import bindings.RenameDialogBinding
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.databinding.FragmentSettingsBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The settings list. Each row runs [SettingsClickListener] with its index; the account rows show
 * only while a user is signed in. The binding exists between onCreateView and onDestroyView only.
 */
@AndroidEntryPoint
class SettingFragment : Fragment() {
    var binding: FragmentSettingsBinding? = null

    val viewModelDelegate: Lazy<AccountViewModel> = viewModels()

    @Inject
    lateinit var auth: FirebaseAuth

    @Inject
    lateinit var preferenceManager: PreferenceManager

    // Argument keys of the web page screen.
    val titleKey = "headerTitle"
    val urlKey = "linkToLoad"

    /** Picks a JSON backup file; the picked file can then be renamed. */
    val filePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) showRenameDialog(uri)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        val rows = listOf(
            binding.btnBack, binding.rowImport, binding.rowPremium, binding.rowHelp,
            binding.rowDeleteAccount, binding.rowCloudBackup, binding.rowClone, binding.rowSignOut,
            binding.rowLanguage, binding.rowTerms, binding.rowPrivacy, binding.rowRate,
            binding.rowShare, binding.rowFeedback, binding.rowWidget, binding.rowAppLock
        )
        rows.forEachIndexed { index, row -> row.setOnClickListener(SettingsClickListener(this, index)) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
        val services = viewModelDelegate.value.services
        services.signOutState.observe(viewLifecycleOwner, SettingsStateObserver(this, 0))
        services.profileState.observe(viewLifecycleOwner, SettingsStateObserver(this, 1))
        services.deleteAccountState.observe(viewLifecycleOwner, SettingsStateObserver(this, 1))
        services.singleEvent.observe(viewLifecycleOwner, SettingsStateObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        val binding = binding ?: return
        val email = auth.currentUser?.email
        binding.tvAccountEmail.text = email ?: ""
        val accountRows = if (email != null) View.VISIBLE else View.GONE
        binding.tvAccountEmail.visibility = accountRows
        binding.rowSignOut.visibility = accountRows
        binding.rowDeleteAccount.visibility = accountRows
    }

    /** Asks for a new name for the picked file, starting from its current one. */
    fun showRenameDialog(uri: Uri) {
        val dialog = Dialog(requireContext())
        val dialogBinding = RenameDialogBinding.inflate(layoutInflater, null, false)
        dialogBinding.nameInput.setText(displayName(uri) ?: "")
        dialog.setContentView(dialogBinding.root)
        dialogBinding.btnSave.setOnClickListener(RenameClickListener(dialogBinding, this, dialog, uri))
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun displayName(uri: Uri): String? = try {
        requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
