package app.subscription.billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingResult

/** The premium screen's own billing state: the last billing result, null before any. */
class SubscriptionViewModelLazy : ViewModel() {
    /**
     * Null until the first billing result is set.
     */
    val billingState = MutableLiveData<BillingResult?>(null)
}
