/*
 * A no-argument callback that starts work in the settings fragment's view model. Index 0 runs
 * LoadUserProfileAction, and any other index runs SignOutAction.
 */
package app.account

import androidx.lifecycle.viewModelScope
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import kotlinx.coroutines.launch

class SettingsAsyncAction(
    val fragment: SettingFragment,
    val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // The view model is looked up when invoke runs, and the work is tied to
                // viewModelScope rather than to the fragment view.
                val vm = fragment.viewModelDelegate.value
                vm.viewModelScope.launch {
                    LoadUserProfileAction(vm)()
                }
            }
            else -> {
                val vm = fragment.viewModelDelegate.value
                vm.viewModelScope.launch {
                    SignOutAction(vm)()
                }
            }
        }
    }
}
