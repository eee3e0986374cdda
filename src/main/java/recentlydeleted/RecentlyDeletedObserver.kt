/*
 * Each value from the view model's LiveData is handled by its kind. Loading shows the spinner.
 * Success hides it and then, for type 0, puts a fresh ModelListAdapter on the list or, for type 1,
 * starts a reload through RecentlyDeletedLoadJob. An error hides the spinner and toasts the
 * message.
 */
package recentlydeleted

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import adstate.AdShowState
import app.adapters.ModelListAdapter
import app.auth.signin.UiEventHandler
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import com.renvemex.authy.ui.fragment.main.recentlyDeleted.RecentlyDeletedFragment
import kotlinx.coroutines.launch

/**
 * Type 0 shows the list of recently deleted entries; type 1 reports a restore or delete, after
 * which the list is read again and the home list reloads when next shown.
 */
class RecentlyDeletedObserver(private val fragment: RecentlyDeletedFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Values that arrive after the view is gone are dropped.
        val binding = fragment.binding ?: return
        when (value) {
            is LoadingState -> binding.loadingView.show(null)
            is SuccessResult -> {
                binding.loadingView.hide(null)
                if (type == 0) {
                    @Suppress("UNCHECKED_CAST")
                    val entries = (value.data as List<Any>?).orEmpty()
                    val adapter = ModelListAdapter(entries)
                    adapter.listener = UiEventHandler(fragment, 5)
                    fragment.listAdapter = adapter
                    fragment.loaded = true
                    binding.rvRecentlyDeleted.adapter = adapter
                    // A new list starts with the recover-all bar shown.
                    RecentlyDeletedClickListener.showSelection(fragment, false)
                } else {
                    AdShowState.shouldRefresh = true
                    val model = fragment.getViewModel()
                    // The reload runs in the view model's scope, so it is not cancelled when the
                    // fragment's view goes away.
                    model.viewModelScope.launch(block = RecentlyDeletedLoadJob(model, null))
                }
            }
            is ErrorResult -> {
                binding.loadingView.hide(null)
                Toast.makeText(fragment.requireContext(), "Error: " + value.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
