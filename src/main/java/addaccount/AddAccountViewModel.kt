package addaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.signin.TotpSyncRepository
import app.auth.ui.DecodedOtpData
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.ui.fragment.main.importFromGoogle.UiEvent
import kotlinx.coroutines.launch

/** Adds accounts: typed in, scanned from a QR code or imported from Google Authenticator. */
class AddAccountViewModel(val repository: TotpSyncRepository) : ViewModel() {

    /** The outcome of each save: loading, success or an error (an AuthState). */
    @Suppress("UNCHECKED_CAST")
    val results: LiveData<Any?> get() = repository.statusLiveData as LiveData<Any?>

    /** The progress of an import of several accounts. */
    val uiEvent = MutableLiveData<UiEvent>()

    fun saveTotp(totp: EntityTotp) {
        // The save runs in viewModelScope and is cancelled if the ViewModel is cleared; its
        // outcome arrives through results.
        viewModelScope.launch { TotpSaver(this@AddAccountViewModel, totp).save() }
    }

    /** Saves every decoded account; uiEvent ends in Success with the count, or in Error. */
    fun importAccounts(accounts: List<DecodedOtpData>) {
        // Loading is set before the launch, so observers see it before any save starts.
        uiEvent.value = UiEvent.Loading
        viewModelScope.launch {
            try {
                for (account in accounts) {
                    // Accounts are saved one by one; a failure stops the loop, keeps the ones
                    // already saved and reports Error.
                    repository.saveTotp(EntityTotp(0, OtpUriParser.displayName(account), account.secretBase32))
                }
                uiEvent.value = UiEvent.Success(accounts.size)
            } catch (e: Exception) {
                uiEvent.value = UiEvent.Error(e.message ?: "Import failed")
            }
        }
    }
}
