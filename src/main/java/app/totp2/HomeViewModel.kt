package app.totp2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ui.AuthState
import app.totp.TotpRepository
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.utils.TotpHash
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The accounts of the home, search and code screens. The account list loads when the view model
 * is made; the codes of [totpItemsList] are worked out again at the start of every period, when
 * [resetTimer] fires.
 */
class HomeViewModel(val repository: TotpRepository) : ViewModel() {

    /** The accounts: loading, then a success holding a List<EntityTotp>, or an error. */
    val codesState: LiveData<AuthState> get() = repository.totpsState

    /** The outcome of deleting an account; the home screen reloads after a success. */
    val premiumState: LiveData<AuthState> get() = repository.deleteState

    /** Failures of the other writes. */
    val syncState: LiveData<AuthState> get() = repository.syncState

    /** Every account with its current code; set once the accounts are read. */
    val totpItemsList = MutableLiveData<List<TotpItem>>()

    /** Fires at the start of each period of [periodInSeconds] seconds. */
    val resetTimer = MutableLiveData<Long>()

    /**
     * Codes change on wall-clock multiples of this length, so the ticker wakes on those
     * boundaries.
     */
    val periodInSeconds: Int = 30

    /** The accounts whose name matches the last query given to [search]. */
    val search = MutableLiveData<List<ModelTotp>>()

    /**
     * Kept so startTicker can cancel an earlier loop and only one ever runs.
     */
    private var ticker: Job? = null

    init {
        fetchTotps()
        startTicker()
    }

    /** Reads the accounts again (from the cloud copy too when sync is on and a user is signed in). */
    fun fetchTotps() {
        viewModelScope.launch { checkConnectionSuspend() }
    }

    /**
     * Same as fetchTotps.
     */
    fun loadCodes() = fetchTotps()

    fun search(query: String?) {
        viewModelScope.launch {
            // A null query is searched as an empty string.
            val found = repository.searchTotps(query ?: "").map {
                ModelTotp(secretKey = it.secretKey, serviceName = it.serviceName, firebaseDocId = it.docId)
            }
            search.value = found
        }
    }

    suspend fun insertRecentlyDeleted(totp: RecentlyDeleted) = repository.insertRecentlyDeleted(totp)

    suspend fun deleteTotp(secretKey: String) = repository.deleteTotp(secretKey)

    /**
     * Works out every code now, then again at the start of each following period, when
     * [resetTimer] fires: a countdown started then ends with the period.
     */
    private fun startTicker() {
        ticker?.cancel()
        ticker = viewModelScope.launch {
            refreshCodes()
            while (true) {
                val periodMillis = periodInSeconds * 1000L
                // Sleeps to the next boundary. With a period of 30000 ms and the clock 12345 ms
                // into one, the delay is 17655 ms.
                delay(periodMillis - System.currentTimeMillis() % periodMillis)
                // Set before the codes are worked out, so a countdown starts at the very start of
                // the period.
                resetTimer.value = System.currentTimeMillis()
                refreshCodes()
            }
        }
    }

    private suspend fun refreshCodes() {
        val items = try {
            repository.totpDao.getAll().map {
                TotpItem(it.serviceName, it.secretKey, TotpHash.getCTotp(it.secretKey))
            }
        } catch (e: Exception) {
            // A failed read keeps the last list; the loop tries again next period.
            return
        }
        totpItemsList.value = items
    }
}
