package app.subscription

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.renvemex.authy.ui.activities.AuthActivity

/**
 * The answer to the one-time purchase query: lifetime access is recorded exactly when the query
 * finds a purchased "lifetime_pro"; a failed query changes nothing.
 */
class PurchasesCallback(private val activity: AuthActivity, private val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // Only the PURCHASED state counts; a pending purchase does not grant lifetime access.
        val owned = purchases.any {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains("lifetime_pro")
        }
        // Written on every successful query, so a query without the purchase turns an earlier true
        // into false.
        activity.preferenceManager().sharedPreferences().edit().putBoolean("lifeTimeAccess", owned).apply()
    }
}
