// Stands in for library internals: the DataStore-backed preferences holder the merged coroutines publish to.
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class PreferencesStore(val dataStore: DataStore<Preferences>) {
    var state: Preferences? = null

    companion object {
        @JvmStatic
        fun setState(store: PreferencesStore, preferences: Preferences) {
            store.state = preferences
        }
    }
}
