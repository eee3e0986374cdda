package recentlydeleted

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.signin.TotpSyncRepository
import app.auth.ui.SyncAction
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import kotlinx.coroutines.launch

/** The recently deleted accounts, and restoring or purging them. */
class RecentlyDeletedViewModel(val repository: TotpSyncRepository) : ViewModel() {

    /** The entries: loading, then a success holding a List<RecentlyDeleted>, or an error. */
    @Suppress("UNCHECKED_CAST")
    val state: LiveData<Any?> get() = repository.totpsLiveData as LiveData<Any?>

    /** The outcome of each restore or delete. */
    @Suppress("UNCHECKED_CAST")
    val listenSearch: LiveData<Any?> get() = repository.statusLiveData as LiveData<Any?>

    suspend fun load() = repository.loadTotps()

    /**
     * Runs [action] on each of [entries] in turn, or once for the whole list when the action is
     * RESTORE_ALL or DELETE_ALL.
     */
    fun perform(entries: List<RecentlyDeleted>, action: SyncAction) {
        // A single coroutine runs the actions in order. Clearing the view model cancels those not
        // yet done.
        viewModelScope.launch {
            if (action == SyncAction.RESTORE_ALL || action == SyncAction.DELETE_ALL) {
                // The whole-list actions take no entry, and entries is ignored.
                repository.performAction(null, action)
            } else {
                // With RESTORE or DELETE, an empty list does nothing.
                for (entry in entries) {
                    repository.performAction(entry, action)
                }
            }
        }
    }
}
