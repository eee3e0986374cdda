package app.wrappers

/** Play Billing's result, under the name ProductDetailsResult uses. */
typealias BillingResult = com.android.billingclient.api.BillingResult
