package app.account

import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import com.renvemex.authy.R

/**
 * Handles the user sign-out process in the [AccountViewModel].
 *
 * @param viewModel The parent [AccountViewModel].
 */
class SignOutAction(private val viewModel: AccountViewModel) {
    /**
     * Initiates the sign-out process.
     */
    operator fun invoke() {
        val s = viewModel.services
        s.signOutState.setValue(LoadingState())

        // Any exception from these steps lands in the catch, so signOutState never stays in the
        // loading state.
        try {
            // 1. Sign out of Firebase
            s.auth.signOut()

            // 2. Update local preferences
            s.preferences.setSignedOut(true)
            
            // 3. Notify the UI
            s.signOutState.setValue(SuccessResult(null))
        } catch (e: Exception) {
            // Fallback in case of an unexpected error
            val msg = s.context.getString(R.string.error_sign_out_failed)
            // If signOut throws, the signed-out preference is not set, so local state is left
            // unchanged.
            s.signOutState.setValue(ErrorResult(msg))
        }
    }
}
