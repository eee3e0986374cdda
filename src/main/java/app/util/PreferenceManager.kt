package app.util

import android.content.Context
import android.content.SharedPreferences
import app.auth.ui.LockType
import com.google.gson.Gson

/**
 * The app's one preferences store ("MyPrefs"). Callers reach the same SharedPreferences under
 * several names.
 */
class PreferenceManager(val context: Context) {

    @get:JvmName("preferencesValue")
    val preferences: SharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    val gson = Gson()

    fun preferences(): SharedPreferences = preferences
    fun prefs(): SharedPreferences = preferences
    fun getPreferences(): SharedPreferences = preferences
    fun sharedPreferences(): SharedPreferences = preferences

    // Purchase state, written only by the billing check.
    fun isSubscribed(): Boolean = preferences.getBoolean("isSubscribed", false)
    fun isLifeTimeAccess(): Boolean = preferences.getBoolean("lifeTimeAccess", false)
    fun isPremium(): Boolean = isSubscribed() || isLifeTimeAccess()
    fun isPurchased(): Boolean = isPremium()

    @get:JvmName("isPremiumValue")
    val isPremium: Boolean get() = isPremium()

    fun getIsAppInitialize(): Boolean = preferences.getBoolean("key_onboarding_finished", false)

    // PIN lock
    fun getPin(): String? = preferences.getString("pin", null)
    fun getSavedPin(): String? = getPin()
    fun getPasscode(): String? = getPin()
    fun savePin(pin: String?) = preferences.edit().putString("pin", pin).apply()

    // Lock delay
    @get:JvmName("lockTypeValue")
    val lockType: LockType get() = getAuthLockType()
    fun getAuthLockType(): LockType =
        LockType.values().firstOrNull { it.name == preferences.getString("selected_delay_option", null) } ?: LockType.IMMEDIATELY
    fun delayOption(): LockType = getAuthLockType()
    fun onDelayChanged() = saveLastAppOpenTime()

    fun saveLastAppOpenTime() = preferences.edit().putLong("last_app_open_time", System.currentTimeMillis()).apply()
    fun updateLastAppOpenTime() = saveLastAppOpenTime()

    fun pendingRoute(): String? = preferences.getString("pending_route", null)
}
