/*
 * Serializes the subscription list to JSON with the preference manager's Gson and stores it under
 * subscription_data. apply writes asynchronously and replaces any earlier value.
 */
package app.subscription

import com.google.gson.Gson
import com.renvemex.authy.data.models.ModelSubscription
import com.renvemex.authy.ui.activities.AuthActivity

internal suspend fun AuthActivity.saveSubscriptions(subscriptions: List<ModelSubscription>) {
    val preferences = preferenceManager()
    val subscriptionsJson = (preferences.gson as Gson).toJson(subscriptions)
    preferences.sharedPreferences().edit().putString("subscription_data", subscriptionsJson).apply()
}
