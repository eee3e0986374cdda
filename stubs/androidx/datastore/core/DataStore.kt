// Stands in for library internals: AndroidX DataStore (not served here), the store as the merged
// preferences code reads it.
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

interface DataStore<T> {
    val data: Flow<T>
}
