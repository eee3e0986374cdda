// Stands in for library internals: a multi-role adapter; built from a view model store owner it hands
// out that owner's view models.
package providers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ProviderAdapter(val target: Any?, val kind: Int) {
    constructor(owner: ViewModelStoreOwner) : this(owner, 0)

    fun <T : ViewModel> get(modelClass: Class<T>): T = ViewModelProvider(target as ViewModelStoreOwner).get(modelClass)
}
