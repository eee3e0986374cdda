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

    /**
     * A plain getter would be getPreferences(), clashing with the function below for Java callers.
     */
    @get:JvmName("preferencesValue")
    val preferences: SharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    val gson = Gson()

    fun getPreferences(): SharedPreferences = preferences
    fun sharedPreferences(): SharedPreferences = preferences

    // Purchase state, written only by the billing check.
    fun isSubscribed(): Boolean = preferences.getBoolean("isSubscribed", false)
    fun isLifeTimeAccess(): Boolean = preferences.getBoolean("lifeTimeAccess", false)
    /**
     * Either purchase counts as premium.
     */
    fun isPremium(): Boolean = isSubscribed() || isLifeTimeAccess()
    fun isPurchased(): Boolean = isPremium()

    /**
     * Renamed for the same reason: the getter isPremium() would clash with the function.
     */
    @get:JvmName("isPremiumValue")
    val isPremium: Boolean get() = isPremium()

    fun getIsAppInitialize(): Boolean = preferences.getBoolean("key_onboarding_finished", false)

    // PIN lock
    fun getPin(): String? = preferences.getString("pin", null)
    /**
     * A null pin removes the key, so getPin then returns null.
     */
    fun savePin(pin: String?) = preferences.edit().putString("pin", pin).apply()

    // Lock delay
    fun getAuthLockType(): LockType =
        LockType.values().firstOrNull { it.name == preferences.getString("selected_delay_option", null) } ?: LockType.IMMEDIATELY
    /**
     * A new delay is measured from now.
     */
    fun onDelayChanged() = saveLastAppOpenTime()

    fun saveLastAppOpenTime() = preferences.edit().putLong("last_app_open_time", System.currentTimeMillis()).apply()

    /** What a return to the foreground asks for: the saved PIN, when there is one. */
    fun pendingRoute(): String? = getPin()

    /** Whether the accounts are kept in sync with the cloud copy (set by the backup screen's switch). */
    fun isSyncEnabled(): Boolean = preferences.getBoolean("isSync", false)

    // Signed-in account: its profile (never the password) and the login state.
    fun saveUser(user: com.renvemex.authy.data.models.ModelUser) = preferences.edit()
        .putString("user", gson.toJson(com.renvemex.authy.data.models.ModelUser(user.userEmail, "", user.userName, user.userId)))
        .apply()
    /**
     * Null when no user has been saved.
     */
    fun getUser(): com.renvemex.authy.data.models.ModelUser? =
        preferences.getString("user", null)?.let { gson.fromJson(it, com.renvemex.authy.data.models.ModelUser::class.java) }
    fun isLoggedIn(): Boolean = preferences.getBoolean("isLoggedIn", false)
    fun setLoggedIn(loggedIn: Boolean) = preferences.edit().putBoolean("isLoggedIn", loggedIn).apply()
    /** Signing out forgets the stored profile and the login state. */
    fun setSignedOut(signedOut: Boolean) {
        // False does nothing; signing in goes through setLoggedIn.
        if (signedOut) preferences.edit().remove("user").putBoolean("isLoggedIn", false).apply()
    }
}
