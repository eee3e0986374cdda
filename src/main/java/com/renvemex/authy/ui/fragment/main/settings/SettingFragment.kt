package com.renvemex.authy.ui.fragment.main.settings

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import adstate.AdShowState
import app.totp.TotpDao
import com.google.gson.Gson
import com.renvemex.authy.R
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.utls.EncryptionUtil
import java.security.GeneralSecurityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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

    @Inject
    lateinit var totpDao: TotpDao

    // Argument keys of the web page screen.
    val titleKey = "headerTitle"
    val urlKey = "linkToLoad"

    /** Picks a JSON backup file to restore; the picked file can also be renamed. */
    val filePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) showImportDialog(uri)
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

    /** Asks for the password the backup at [uri] was exported with, or offers to rename the file. */
    fun showImportDialog(uri: Uri) {
        val passwordInput = EditText(requireContext())
        passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordInput.setHint(R.string.backup_password)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.restore)
            .setView(passwordInput)
            .setPositiveButton(R.string.restore) { _, _ -> importBackup(uri, passwordInput.text.toString().trim()) }
            .setNeutralButton(R.string.rename_file) { _, _ -> showRenameDialog(uri) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Opens the backup at [uri] with [password] (the export's cipher and salt) and stores its
     * accounts as new ones; a wrong password or a file that is no backup stores nothing.
     */
    fun importBackup(uri: Uri, password: String) {
        val resolver = requireContext().contentResolver
        val salt = "some_fixed_salt".toByteArray()
        lifecycleScope.launch {
            val message = try {
                val count = withContext(Dispatchers.IO) {
                    val content = resolver.openInputStream(uri)!!.use { it.readBytes().toString(Charsets.UTF_8) }
                    val accounts = Gson().fromJson(EncryptionUtil.decrypt(content, password, salt), Array<EntityTotp>::class.java)
                    accounts.forEach { totpDao.insertTotp(it.copy(uid = 0)) }
                    accounts.size
                }
                // Home reloads its list when it shows again.
                AdShowState.shouldRefresh = true
                getString(R.string.accounts_restored, count)
            } catch (e: GeneralSecurityException) {
                getString(R.string.wrong_backup_password)
            } catch (e: Exception) {
                getString(R.string.something_went_wrong)
            }
            Toast.makeText(requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
        }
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
