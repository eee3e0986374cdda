package app.account

import android.net.Uri
import android.provider.DocumentsContract
import android.widget.Toast
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gives the picked file at [uri] the name [newName], then says whether that worked. The rename
 * runs off the main thread; a file whose provider can't rename it counts as a failure.
 */
class RenameFileJob(
    val fragment: SettingFragment,
    val uri: Uri,
    val newName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resolver = fragment.requireContext().contentResolver
        // The rename runs on the IO dispatcher; the toast follows back on the caller's dispatcher.
        val renamed = withContext(Dispatchers.IO) {
            try {
                // A null result or any exception, such as a provider that cannot rename, counts as
                // a failure.
                DocumentsContract.renameDocument(resolver, uri, newName) != null
            } catch (e: Exception) {
                false
            }
        }
        val text = if (renamed) fragment.getString(R.string.file_renamed) else fragment.getString(R.string.something_went_wrong)
        Toast.makeText(fragment.requireActivity().applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
