package app.prefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class LoadPreferencesCoroutine(private val store: PreferencesStore) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Reads only the first emitted snapshot, so later store changes are not picked up by this
        // call.
        val preferences = store.dataStore.data.first()
        // Publishes a frozen copy of the stored preferences
        PreferencesStore.setState(store, preferences.toPreferences())
    }
}
