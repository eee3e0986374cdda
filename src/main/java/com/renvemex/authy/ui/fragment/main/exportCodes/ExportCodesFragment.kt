/*
 * Exports every stored account as one encrypted JSON file. Tapping export checks that a password
 * was typed, then opens the system picker to create a document. When the picker returns a
 * location, onActivityResult reads all accounts as JSON from the DAO. It encrypts that JSON with
 * the password and the salt bytes, writes the result to the chosen document and shows a toast for
 * success or failure. The binding exists only between onCreateView and onDestroyView, and every
 * use of it runs inside that window.
 */
package com.renvemex.authy.ui.fragment.main.exportCodes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.totp.TotpDao
import com.renvemex.authy.databinding.ExportCodesBinding
import com.renvemex.authy.utls.EncryptionUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ExportCodesFragment : Fragment() {

    @Inject
    lateinit var totpDao: TotpDao

    private var _binding: ExportCodesBinding? = null
    /**
     * Throws if used while _binding is null, which is the case before onCreateView and after
     * onDestroyView.
     */
    private val bind get() = _binding!!

    /**
     * Passed as the salt to every encrypt call, so only the password differs between exports.
     */
    val saltBytes = "some_fixed_salt".toByteArray() // Use a fixed salt

    companion object {
        // Matched in onActivityResult so that only this picker's result triggers an export.
        private const val REQUEST_CODE_CREATE_DOCUMENT = 1001
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ExportCodesBinding.inflate(inflater, container, false)

        bind.layoutExport.setOnClickListener {

            // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
            // stops the export.
            val password = bind.text.text.toString().trim()

            if (password.isEmpty()) {
                Toast.makeText(requireContext(), "Please enter password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            launchCreateDocument()
        }

        bind.layout.setOnClickListener {
            // The second button exports the same way, with the same password check.
            bind.layoutExport.performClick()
        }

        bind.icon.setOnClickListener {
            findNavController().navigateUp() }

        return bind.root
    }

    fun launchCreateDocument() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/json"
            // This name is only suggested, and the user may change it in the picker.
            putExtra(Intent.EXTRA_TITLE, "totp_details.json")
        }
        startActivityForResult(intent, REQUEST_CODE_CREATE_DOCUMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code leaves the handler doing nothing.
        if (requestCode == REQUEST_CODE_CREATE_DOCUMENT && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                lifecycleScope.launch {
                    try {
                        // The password is read from the field again after the picker returns,
                        // trimmed the same way as in the click check.
                        val password = bind.text.text.toString().trim()
                        // A null result becomes an exception, so the catch below reports it as a
                        // failed save.
                        val content = totpDao.getAllAccountsJson()
                            ?: throw IllegalArgumentException("Data is null")
                        val encryptedContent = EncryptionUtil.encrypt(content, password, saltBytes)

                        // use closes the stream after the write, even when the write throws.
                        requireContext().contentResolver.openOutputStream(uri)?.use { outputStream ->
                            outputStream.write(encryptedContent.toByteArray())
                        }
                        Toast.makeText(requireContext(), "Data Exported", Toast.LENGTH_SHORT).show()


                    } catch (e: Exception) {
                        // Any failure in reading, encrypting or writing ends here, and the
                        // exception's message is shown.
                        Toast.makeText(requireContext(), "Failed to save data: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
