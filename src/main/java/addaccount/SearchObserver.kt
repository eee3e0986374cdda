/*
 * Observes either the save status of the manual-entry screen or the search screen's results,
 * chosen by the type fixed at construction. On each change the target is cast to the matching
 * fragment, so the type and the target must agree. The search branch builds a new adapter for
 * every new list.
 */
package addaccount

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import adstate.AdShowState
import app.auth.signin.UiEventHandler
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.records.ViewUtils
import app.totp2.TotpAdapter
import com.airbnb.lottie.LottieAnimationView
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.ui.fragment.main.addAccountManually.AddAccountManuallyFragment
import com.renvemex.authy.ui.fragment.main.search.SearchFragment

/**
 * Type 0 reports the manual-entry screen's save (a success closes the screen and has the home
 * list reload); type 2 shows the search screen's results, or the no-result animation.
 */
class SearchObserver(private val target: Any, private val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Only 0 selects the save branch. Every other type, not just 2, is handled as a search
        // result list.
        when (type) {
            0 -> {
                val fragment = target as AddAccountManuallyFragment
                // Loading states and any value other than the three states do nothing.
                when (value) {
                    is LoadingState -> {}
                    is SuccessResult -> {
                        Toast.makeText(fragment.requireContext(), "Account added", Toast.LENGTH_SHORT).show()
                        // Only a success raises the shared refresh flag. Errors leave it as it
                        // was.
                        AdShowState.shouldRefresh = true
                        ViewUtils.navigateBack(fragment)
                    }
                    is ErrorResult -> Toast.makeText(
                        fragment.requireContext(), "Error: " + value.message, Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                val fragment = target as SearchFragment
                // With no binding, these results are dropped without touching any view.
                val binding = fragment.binding ?: return
                @Suppress("UNCHECKED_CAST")
                val results = value as List<ModelTotp>
                val noData = binding.lottieAnimationViewNoData as LottieAnimationView
                val list = binding.searchRecyclerView as RecyclerView
                // An empty list swaps the list for the animation. The previous adapter stays
                // attached but hidden.
                if (results.isEmpty()) {
                    list.visibility = View.GONE
                    noData.visibility = View.VISIBLE
                } else {
                    noData.visibility = View.GONE
                    list.visibility = View.VISIBLE
                    // A tap or a long press opens the account's code screen.
                    val adapter = TotpAdapter(results)
                    // Both callbacks get the same handler type, so edit and delete lead to the
                    // same action.
                    adapter.onEditClick = UiEventHandler(fragment, 6)
                    adapter.onDeleteClick = UiEventHandler(fragment, 6)
                    // The fragment keeps the new adapter as well, replacing the one from the
                    // previous result.
                    fragment.adapter = adapter
                    list.adapter = adapter
                }
            }
        }
    }
}
