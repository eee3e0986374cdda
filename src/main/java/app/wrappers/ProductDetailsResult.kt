/*
 * Pairs a billing result with its product details list, which may be null.
 */
package app.wrappers

import com.android.billingclient.api.BillingResult

data class ProductDetailsResult(
    @JvmField val billingResult: BillingResult,
    @JvmField val productDetailsList: List<Any?>?
)
