/*
 * Reacts to AuthState values, with type choosing the reaction. Type 0 drives the loading view and
 * rebuilds the account list, type 1 refetches after a delete, and other types only report errors.
 * Values are cast to AuthState unchecked, and type 0 also casts success data to a list of
 * EntityTotp, so each observer must watch a source of matching type. Binding access uses !!, so
 * states must arrive only while the fragment's view exists.
 */
package app.totp2

import android.widget.Toast
import androidx.lifecycle.Observer
import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.records.goneView
import app.records.visibleView
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.ui.fragment.main.home.HomeFragment

class HomeStateObserver(private val fragment: HomeFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> when (val state = value as AuthState) {
                is LoadingState -> fragment.binding!!.loadingView.start(null)
                is SuccessResult -> {
                    fragment.binding!!.loadingView.stop(null)
                    (state.data as List<EntityTotp>?)?.let { list ->
                        if (list.isNotEmpty()) {
                            fragment.binding!!.rvHomeTotp.visibleView()
                            fragment.binding!!.lyLinearAddAccountFirstTime.goneView()
                            // Each non-empty success builds a new adapter, mapping docId to
                            // firebaseDocId. Its delete (0) and edit (1) callbacks are set before
                            // it is attached.
                            fragment.adapter = TotpAdapter(list.map {
                                ModelTotp(
                                    secretKey = it.secretKey, serviceName = it.serviceName, firebaseDocId = it.docId
                                )
                            })
                            fragment.adapter.apply {
                                onDeleteClick = HomeTotpCallback(fragment, 0)
                                onEditClick = HomeTotpCallback(fragment, 1)
                            }
                            fragment.binding!!.rvHomeTotp.adapter = fragment.adapter
                        } else {
                            // An empty list hides the recycler view and shows the first-time add
                            // button and its layout.
                            fragment.binding!!.rvHomeTotp.goneView()
                            fragment.binding!!.btnAddAccountFirstTime.visibleView()
                            fragment.binding!!.lyLinearAddAccountFirstTime.visibleView()
                        }
                    }
                }
                is ErrorResult -> {
                    fragment.binding!!.loadingView.stop(null)
                    Toast.makeText(fragment.requireActivity().applicationContext, "Error: ${state.message}", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> when (val state = value as AuthState) {
                is LoadingState -> {}
                is SuccessResult -> if (fragment.reloadAfterDelete) {
                    fragment.viewModel.fetchTotps()
                    fragment.reloadAfterDelete = false
                }
                is ErrorResult -> Toast.makeText(fragment.requireActivity().applicationContext, "Error: ${state.message}", Toast.LENGTH_SHORT).show()
            }
            else -> when (val state = value as AuthState) {
                is LoadingState -> {}
                is SuccessResult -> {}
                is ErrorResult -> Toast.makeText(fragment.requireActivity().applicationContext, "Error: ${state.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
