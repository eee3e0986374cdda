// Stands in for Google Play Billing (billing-ktx): the answer of the queryProductDetails
// suspend call.
package com.android.billingclient.api

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?,
)
