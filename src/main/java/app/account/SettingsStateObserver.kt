/*
 * Observes auth state for the settings screen and reacts according to a fixed index. Index 0
 * navigates back on success. Index 1 also shows and hides the loading view before navigating back.
 * Other indexes navigate to the backup screen on success. Every index logs a generic error and
 * shows it as a toast on ErrorResult.
 */
package app.account

import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.records.ViewUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment

class SettingsStateObserver(
    val fragment: SettingFragment,
    val caseIndex: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast is unchecked: any emitted value that is not an AuthState, null included, throws
        // here.
        val state = value as AuthState
        when (caseIndex) {
            0 -> {
                // Loading is ignored in this branch, so no spinner appears; only the two terminal
                // states trigger a reaction.
                if (state is LoadingState) return
                if (state is SuccessResult) {
                    ViewUtils.navigateBack(fragment)
                } else if (state is ErrorResult) {
                    Log.e("LOG_AUTHY", "Error: ${state.message}")
                    val msg = fragment.resources.getString(R.string.something_went_wrong)
                    Toast.makeText(fragment.requireActivity().applicationContext, msg, Toast.LENGTH_SHORT).show()
                } else {
                    // An AuthState outside the three handled subclasses fails loudly instead of
                    // being silently ignored.
                    throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                if (state is LoadingState) {
                    // binding!! requires the fragment's view binding to still exist; a state that
                    // arrives after the view is destroyed would throw.
                    fragment.binding!!.loadingView.show(null)
                } else if (state is SuccessResult) {
                    // The loading view is hidden in both terminal states, so it never stays
                    // visible after success or error.
                    fragment.binding!!.loadingView.hide(null)
                    ViewUtils.navigateBack(fragment)
                } else if (state is ErrorResult) {
                    fragment.binding!!.loadingView.hide(null)
                    Log.e("LOG_AUTHY", "Error: ${state.message}")
                    val msg = fragment.resources.getString(R.string.something_went_wrong)
                    Toast.makeText(fragment.requireActivity().applicationContext, msg, Toast.LENGTH_SHORT).show()
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                if (state is LoadingState) return
                if (state is SuccessResult) {
                    ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_backUpFragment, null)
                } else if (state is ErrorResult) {
                    Log.e("LOG_AUTHY", "Error: ${state.message}")
                    val msg = fragment.resources.getString(R.string.something_went_wrong)
                    Toast.makeText(fragment.requireActivity().applicationContext, msg, Toast.LENGTH_SHORT).show()
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
