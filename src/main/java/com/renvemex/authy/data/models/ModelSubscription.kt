/*
 * Holds one subscription option, with fixed duration and label and mutable price and productId.
 */
package com.renvemex.authy.data.models

import androidx.annotation.Keep

@Keep
data class ModelSubscription(
    val duration: String,
    val label: String,
    var price: String,
    var productId: String
)
