/*
 * Defines two subscription products and one in-app product, then starts loading their details on
 * an IO coroutine. When billing is connected, it also queries owned in-app purchases for the
 * activity's PurchasesCallback.
 */
package app.subscription

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renvemex.authy.ui.activities.AuthActivity
import kotlinx.coroutines.launch

internal suspend fun AuthActivity.loadBillingProducts() {
    val subscriptionProducts = listOf(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("monthly_plan")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("yearly_sub")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    )
    val inAppProducts = listOf(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("lifetime_pro")
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
    )

    // Launched and not awaited, so the purchase query below starts without waiting for product
    // details to load.
    lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        loadSubscriptions(subscriptionProducts, inAppProducts)
    }

    // If the client is not ready, no purchase query is made here.
    if (billingClient.isReady) {
        val purchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient.queryPurchasesAsync(purchasesParams, PurchasesCallback(this, 0))
    }

}
