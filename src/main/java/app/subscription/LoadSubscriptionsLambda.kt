/*
 * Queries Play Billing for subscription details and then for in-app product details. Each returned
 * product becomes a ModelSubscription with a display name, icon and formatted price, and the list
 * is sorted and saved on an IO coroutine. A non-OK response for either query leaves that group out
 * of the saved list.
 */
package app.subscription

import androidx.lifecycle.lifecycleScope
import app.sorting.SortComparator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.renvemex.authy.data.models.ModelSubscription
import com.renvemex.authy.ui.activities.AuthActivity
import kotlinx.coroutines.launch

internal suspend fun AuthActivity.loadSubscriptions(
    subscriptionProducts: List<QueryProductDetailsParams.Product>,
    inAppProducts: List<QueryProductDetailsParams.Product>
) {
    val subscriptions = mutableListOf<ModelSubscription>()

    val subscriptionParams = QueryProductDetailsParams.newBuilder()
        .setProductList(subscriptionProducts)
        .build()
    val subscriptionResult =
        billingClient.queryProductDetails(subscriptionParams)

    // A failed subscription query skips only this block; the in-app query below still runs.
    if (subscriptionResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        subscriptionResult.productDetailsList?.forEach { productDetails ->
            var offerPrice = "N/A"
            // Picks the first offer not named 3-days-trial, then its first phase with
            // recurrenceMode 1 (infinite recurring). For example, offers [3-days-trial, base]
            // yield the base plan's price.
            val subscriptionOfferDetails =
                productDetails.subscriptionOfferDetails?.find { offer ->
                    offer.offerId != "3-days-trial"
                }

            if (subscriptionOfferDetails != null) {
                offerPrice =
                    subscriptionOfferDetails.pricingPhases?.pricingPhaseList
                        ?.firstOrNull { it.recurrenceMode == 1 }?.formattedPrice ?: offerPrice
            }
            var subscriptionPrice: String
            subscriptionPrice = "N/A"
            // Unlike offerPrice, this searches the phases of all offers in order, the trial offer
            // included, and takes the first infinite-recurring price.
            productDetails.subscriptionOfferDetails?.flatMap { it.pricingPhases.pricingPhaseList }
                ?.find { it.recurrenceMode == 1 }?.let {
                    subscriptionPrice = it.formattedPrice ?: subscriptionPrice
                }
            val productId = productDetails.productId
            val (name, icon) = AuthActivity.getPlanDetails(
                this@loadSubscriptions,
                productId
            )
            // The yearly plan shows the offer price, the others their recurring price
            subscriptions.add(
                ModelSubscription(
                    name,
                    icon,
                    if (productId == "yearly_sub") offerPrice else subscriptionPrice,
                    productId
                )
            )
        }
    }

    val inAppParams = QueryProductDetailsParams.newBuilder()
        .setProductList(inAppProducts)
        .build()
    val inAppResult =
        billingClient.queryProductDetails(inAppParams)

    if (inAppResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        inAppResult.productDetailsList?.forEach { productDetails ->
            val price =
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                    ?: ""
            val productId = productDetails.productId
            val (name, icon) = AuthActivity.getPlanDetails(
                this@loadSubscriptions,
                productId
            )
            subscriptions.add(ModelSubscription(name, icon, price, productId))
        }
    }

    val sortedSubscriptions =
        subscriptions.sortedWith(SortComparator(7))

    // Saving runs in its own coroutine, so this function returns before the list is stored.
    lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        saveSubscriptions(sortedSubscriptions)
    }
}
