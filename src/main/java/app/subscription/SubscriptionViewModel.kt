package app.subscription

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-wide screen state: whether the premium screen is loading, and whether an ad screen is shown. */
class SubscriptionViewModel : ViewModel() {
    /**
     * Both start false.
     */
    val loadingState = MutableLiveData(false)
    val isAdScreen = MutableLiveData(false)

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setIsAdScreenStatus(status: Boolean) {
        isAdScreen.value = status
    }
}
