/*
 * Sets one preference key in a mutable set, removing the key when the value is null, then hands
 * the edited set to PreferencesStore.setState for the owner.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class UpdatePreferenceCoroutine(
    private val value: Any?,
    private val key: Preferences.Key<Any>,
    private val owner: PreferencesStore
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        if (value != null) {
            preferences[key] = value
        } else {
            preferences.remove(key)
        }
        PreferencesStore.setState(owner, preferences)
    }
}
