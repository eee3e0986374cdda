/*
 * Loads product details from the fragment's billing client in two queries, one after the other:
 * subscription products first, then in-app products. Each returned product is cached in the
 * fragment's productDetailsMap and turned into a ModelSubscription with a name and description
 * from getPlanInfo and a formatted price. After the in-app query, the yearly_sub price is read
 * back from that map, so the subscription query must come first. Fragment callbacks run on the
 * main dispatcher.
 */
package app.subscription.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.renvemex.authy.data.models.ModelSubscription
import com.renvemex.authy.ui.fragment.main.subscription.SubscriptionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The fragment's billingClient must be usable before load is called, because both queries go
 * through it.
 */
class SubscriptionLoader(
      private val subscriptionProducts: List<QueryProductDetailsParams.Product>,
      private val fragment: SubscriptionFragment,
      private val inAppProducts: List<QueryProductDetailsParams.Product>,
) {

      /**
       * This is a suspend function; each queryProductDetails call suspends until its result
       * arrives.
       */
      suspend fun load() {
            val subscriptions = ArrayList<ModelSubscription>()

            val query = QueryProductDetailsParams.newBuilder().setProductList(subscriptionProducts).build()
            val result = fragment.billingClient.queryProductDetails(query)
            // On any code other than OK this group adds nothing, but the sort and the loaded
            // callback below still run.
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                  // A null list is handled like an empty one, so this step adds no entries.
                  val productDetailsList = result.productDetailsList
                  productDetailsList?.forEach { it: ProductDetails ->

                        fragment.productDetailsMap[it.productId] = it
                        val offers = it.subscriptionOfferDetails
                        // recurring price of the first offer that is not the trial offer
                        val offerPrice = offers?.firstOrNull { offer -> offer.offerId != "3-days-trial" }
                              ?.pricingPhases?.pricingPhaseList
                              ?.firstOrNull { phase -> phase.recurrenceMode == 1 }
                              ?.formattedPrice ?: "N/A"
                        // first recurring price across all offers
                        val basePrice = offers?.flatMap { offer -> offer.pricingPhases.pricingPhaseList }
                              ?.firstOrNull { phase -> phase.recurrenceMode == 1 }
                              ?.formattedPrice ?: "N/A"

                        // Only yearly_sub takes the non-trial offer price. Every other
                        // subscription takes the first recurring phase found across all of its
                        // offers, which may belong to any offer.
                        val productId = it.productId
                        // The first value of the pair is used as the name and the second as the
                        // description.
                        val planInfo = SubscriptionFragment.getPlanInfo(fragment, productId)
                        val name = planInfo.first
                        val description = planInfo.second
                        val price = if (productId.equals("yearly_sub")) offerPrice
                        else basePrice
                        subscriptions.add(
                              ModelSubscription(name, description, price, productId))
                  }
            }

            // In-app products go through the same client. Their prices come from
            // oneTimePurchaseOfferDetails, not from subscription offers.
            val planQuery = QueryProductDetailsParams.newBuilder().setProductList(inAppProducts).build()
            val planResult = fragment.billingClient.queryProductDetails(planQuery)
            if (planResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                  var yearlyPrice = ""
                  val productDetailsList = planResult.productDetailsList
                  if (productDetailsList != null) {
                        productDetailsList.forEach { it: ProductDetails ->

                              fragment.productDetailsMap[it.productId] = it

                              // This lookup only finds an entry if the subscription query above
                              // stored yearly_sub. It is repeated for each in-app product, and the
                              // value from the last pass is kept.
                              val yearlyPhases = fragment.productDetailsMap["yearly_sub"]
                                    ?.subscriptionOfferDetails
                                    ?.firstOrNull { offer -> offer.basePlanId == "yearly-base-plan" }
                                    ?.pricingPhases?.pricingPhaseList
                              // With phases [trial, recurring], the second phase's price is shown.
                              // With a single phase, that phase's price is shown. With no matching
                              // base plan, "N/A" is shown.
                              yearlyPrice = if (yearlyPhases != null && yearlyPhases.isNotEmpty()) {
                                    // the second pricing phase is preferred when there are several
                                    if (yearlyPhases.size > 1) {
                                          yearlyPhases[1].formattedPrice
                                    } else {
                                          yearlyPhases[0].formattedPrice
                                    }
                              } else "N/A"

                              val offerDetails = it.oneTimePurchaseOfferDetails
                              // A product without a one-time offer gets an empty price string.
                              val price = offerDetails?.formattedPrice ?: ""

                              val productId = it.productId
                              var info = SubscriptionFragment.getPlanInfo(fragment, productId)
                              val name = info.first
                              var description = info.second
                              subscriptions.add(
                                    ModelSubscription(name, description, price, productId))
                        }
                  }
                  // This runs only when the plan query succeeds. If its product list is null or
                  // empty, yearlyPrice is still "" and "" is shown.
                  withContext(Dispatchers.Main) {
                        fragment.showYearlyPrice(yearlyPrice)
                  }
            }
            // Sorting by productId as a string replaces the order from the two queries, so
            // subscription and in-app entries can end up mixed.
            subscriptions.sortBy { it.productId }
            // This is called even when both queries failed and the list is empty.
            withContext(Dispatchers.Main) {
                  fragment.onSubscriptionsLoaded()
            }
      }
}
