package com.renvemex.authy.ui.fragment.main.subscription

/** One stored plan of the "subscription_data" list. */
typealias SubscriptionData = com.renvemex.authy.data.models.ModelSubscription
