package app.account

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Helper class to encapsulate logic for retrieving the [ViewModelProvider.Factory] for the shared ViewModel.
 *
 * @param fragment The Fragment requesting the factory.
 * @param viewModelLazy The lazy delegate containing the owner of the shared ViewModel.
 */
class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /** Retrieves the owner's default factory, or the Fragment's default factory if the owner has none. */
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here forces creation of the owner on first use, so the owner must
        // be reachable when the factory is requested.
        val receiver = viewModelLazy.value
        // Not every store owner exposes a default factory, so a failed cast falls back to the
        // Fragment's own factory.
        val owner = receiver as? HasDefaultViewModelProviderFactory
        return owner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
