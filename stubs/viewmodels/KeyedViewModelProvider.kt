// Stands in for library internals: lifecycle's internal view model provider, which looks view models
// up by key; the public ViewModelProvider does the work.
package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class KeyedViewModelProvider(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
    private val provider = ViewModelProvider(store, factory, extras)

    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T = provider.get(key, modelClass.java)
}
