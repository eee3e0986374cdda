package app.account

import androidx.lifecycle.V_2
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import l8.D_2

/**
 * Starts a coroutine in the view model's scope; caseIndex 0 loads the profile and any other value
 * signs out.
 */
class SettingsAsyncAction(
    val fragment: SettingFragment,
    val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val vm = fragment.viewModelDelegate.value as AccountViewModel
                // The trailing 3 is passed along with the null and 0 arguments.
                D_2.u(V_2.i(vm), null, 0,
                    LoadUserProfileAction(vm, null), 3
                )
            }
            else -> {
                val vm = fragment.viewModelDelegate.value as AccountViewModel
                D_2.u(V_2.i(vm), null, 0,
                    SignOutAction(vm, null), 3
                )
            }
        }
    }
}
