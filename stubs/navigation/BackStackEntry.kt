// Stands in for library internals (androidx.navigation's back stack entry, destination and view model store provider).
package navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle

open class Destination

interface ViewModelStoreProvider

class BackStackEntry(
    val context: Context?,
    val destination: Destination,
    val arguments: Bundle?,
    val hostLifecycleState: Lifecycle.State,
    val viewModelStoreProvider: ViewModelStoreProvider?,
    val id: String,
    val savedState: Bundle?
)
