package app.subscription.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.renvemex.authy.data.models.ModelSubscription
import com.renvemex.authy.ui.fragment.main.subscription.SubscriptionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionLoader(
      private val productIds: List<QueryProductDetailsParams.Product>,
      private val fragment: SubscriptionFragment,
      private val planIds: List<QueryProductDetailsParams.Product>,
) {

      suspend fun load() {
            val subscriptions = ArrayList<ModelSubscription>()

            val query = QueryProductDetailsParams.newBuilder().setProductList(productIds).build()
            val result = fragment.billingClient.queryProductDetails(query)
            // A response code of 0 is BillingResponseCode.OK. On any other code this group adds
            // nothing, but the sort and the loaded callback below still run.
            if (result.billingResult.responseCode == 0) {
                  val productDetailsList = result.productDetailsList
                  productDetailsList?.forEach { it: ProductDetails ->

                        fragment.productDetailsMap[it.productId] = it
                        val offers = it.subscriptionOfferDetails
                        // recurring price of the first offer that is not the trial offer
                        val trailPhase = offers?.firstOrNull { offer -> offer.offerId != "3-days-trial" }
                              ?.pricingPhases?.pricingPhaseList
                              ?.firstOrNull { phase -> phase.recurrenceMode == 1 }
                              ?.formattedPrice ?: "N/A"
                        // first recurring price across all offers
                        val baseBhase = offers?.flatMap { offer -> offer.pricingPhases.pricingPhaseList }
                              ?.firstOrNull { phase -> phase.recurrenceMode == 1 }
                              ?.formattedPrice ?: "N/A"

                        val product = it.productId
                        val planInfo = SubscriptionFragment.getPlanInfo(fragment, product)
                        val name = planInfo.first
                        val description = planInfo.second
                        // Only "yearly_sub" skips the "3-days-trial" offer. Every other product
                        // takes the first recurring phase found across all its offers.
                        val price = if (product.equals("yearly_sub")) trailPhase
                        else baseBhase
                        val productId = product
                        subscriptions.add(
                              ModelSubscription(name, description, price, productId))
                  }
            }

            val planQuery = QueryProductDetailsParams.newBuilder().setProductList(planIds).build()
            val planResult = fragment.billingClient.queryProductDetails(planQuery)
            if (planResult.billingResult.responseCode == 0) {
                  var priceHolder = ""
                  val productDetailsList = planResult.productDetailsList
                  if (productDetailsList != null) {
                        productDetailsList.forEach { it: ProductDetails ->

                              fragment.productDetailsMap[it.productId] = it

                              // This reads the entry that the first query stored under
                              // "yearly_sub", so the subscription query must run before this one.
                              // It is recomputed for every plan product, and the last value is the
                              // one kept. It falls back to "N/A" when that entry, its
                              // "yearly-base-plan" offer or its phases are absent.
                              val yearlyPhases = fragment.productDetailsMap["yearly_sub"]
                                    ?.subscriptionOfferDetails
                                    ?.firstOrNull { offer -> offer.basePlanId == "yearly-base-plan" }
                                    ?.pricingPhases?.pricingPhaseList
                              priceHolder = if (yearlyPhases != null && yearlyPhases.isNotEmpty()) {
                                    // the second pricing phase is preferred when there are several
                                    if (yearlyPhases.size > 1) {
                                          yearlyPhases[1].formattedPrice
                                    } else {
                                          yearlyPhases[0].formattedPrice
                                    }
                              } else "N/A"

                              val offerDetails = it.oneTimePurchaseOfferDetails
                              // Plan products are priced from their one-time purchase offer, or ""
                              // when there is none.
                              val price = offerDetails?.formattedPrice ?: ""

                              val product = it.productId
                              var info = SubscriptionFragment.getPlanInfo(fragment, product)
                              val name = info.first
                              var description = info.second
                              val productId = product
                              subscriptions.add(
                                    ModelSubscription(name, description, price, productId))
                        }
                  }
                  // This runs only when the plan query succeeds. If its product list is null or
                  // empty, priceHolder is still "" and "" is shown.
                  withContext(Dispatchers.Main) {
                        fragment.showYearlyPrice(priceHolder)
                  }
            }
            // Ordering is by productId alone, so the order of the billing results has no effect.
            subscriptions.sortBy { it.productId }
            // The fragment callback is switched to the main thread because this suspend function
            // may run on any dispatcher.
            withContext(Dispatchers.Main) {
                  fragment.onSubscriptionsLoaded()
            }
      }
}
