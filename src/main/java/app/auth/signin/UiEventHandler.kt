/*
 * Routes one incoming value to a screen or service chosen by action, casting src and value to the
 * types that branch expects. The branches handle a deleted account, callbacks acknowledged with
 * true, import results on the same-device screen, a chosen language, a recently deleted selection
 * and a search hit that opens the manual add screen. If src or value has the wrong type for the
 * given action, the cast throws a ClassCastException.
 */
package app.auth.signin

import android.os.Bundle
import android.widget.Toast
import app.auth.account.AccountServices
import app.auth.ui.AuthState
import app.auth.ui.SuccessResult
import app.auth.ui.LoadingState
import app.auth.ui.ErrorResult
import app.records.hide
import app.records.navigate
import app.records.show
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelLanguage
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.ui.fragment.main.importFromGoogle.AddFromSameDeviceFragment
import com.renvemex.authy.ui.fragment.main.localization.LocalizeFragment
import com.renvemex.authy.ui.fragment.main.recentlyDeleted.RecentlyDeletedFragment
import com.renvemex.authy.ui.fragment.main.search.SearchFragment

class UiEventHandler(
    val src: Any,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // action selects what src is and how the value is handled
        when (action) {
            0 -> {
                src as AccountServices
                // The account is deleted: the logged-in flag is cleared before the event is
                // emitted, so listeners see the updated state.
                src.prefs.setLoggedIn(false)
                src.singleEvent.emit(SuccessResult(null))
            }

            // Codes 1 and 2 ignore value and report success to the wrapped callback, passing null
            // as the message for the two-argument form.
            1 -> {
                (src as (Boolean) -> Unit)(true)
            }

            2 -> {
                (src as (Boolean, String?) -> Unit)(true, null)
            }

            3 -> {
                // A loading state does nothing, success navigates from the import screen to home,
                // and an error shows a short toast with its message.
                value as AuthState
                src as AddFromSameDeviceFragment
                when (value) {
                    is LoadingState -> {}
                    is SuccessResult -> {
                        src.navigate(R.id.importFromGoogleFragment, R.id.fragmentHome, null)
                    }

                    is ErrorResult -> {
                        Toast.makeText(
                            src.requireActivity().applicationContext,
                            "Error: " + value.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            4 -> {
                value as ModelLanguage
                (src as LocalizeFragment).language = value
            }

            5 -> {
                value as RecentlyDeleted
                src as RecentlyDeletedFragment
                // The items are rebuilt from the adapter's current selection, and the all-items
                // layout is swapped for the one-selection layout with an unselected icon.
                src.items = (src.adapter.selected as Set<Any>).toMutableList()
                src.binding!!.lyForAll.hide()
                src.binding!!.lyForOneSelection.show()
                src.binding!!.icon.setImageResource(R.drawable.ic_unselected)
            }

            else -> {
                // Every remaining code expects a ModelTotp; its service name, secret key and
                // document id go into the bundle for the search-to-add-manual navigation.
                value as ModelTotp
                val bundle = Bundle()
                bundle.putString("accountName", value.serviceName)
                bundle.putString("secretKey", value.secretKey)
                bundle.putString("docId", value.firebaseDocId)
                (src as SearchFragment).navigate(
                    R.id.fragmentSearch,
                    R.id.action_fragmentSearch_to_fragmentAddManual,
                    bundle
                )
            }
        }
    }
}
