package listeners

import android.widget.Toast
import app.records.ViewUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.auth.resetPassword.ForgotPasswordFragment

/**
 * Listener holding the screen it acts for ([owner]); [kind] tells the role. Kind 0: the app lock
 * delay menu's listener, read by MultiTypeHandler.onMenuItemSelected. Kind 27: the end of the
 * password reset request of [ForgotPasswordFragment]: the loading view gives the submit button
 * back, a sent e-mail returns to the previous screen, and a failure shows its message.
 */
class ScreenListener(@JvmField val owner: Any, @JvmField val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        val fragment = owner as ForgotPasswordFragment
        // The view may be gone by the time the request ends; then nothing is updated.
        val binding = fragment.binding ?: return
        binding.loadingView.hide(binding.submitButton)
        // The toasts use the application context, so they do not hold on to the fragment's
        // activity.
        val context = fragment.requireActivity().applicationContext
        if (task.isSuccessful) {
            Toast.makeText(context, fragment.getString(R.string.reset_link_sent), Toast.LENGTH_SHORT).show()
            ViewUtils.navigateBack(fragment)
        } else {
            // A failure with no message falls back to the generic string.
            val message = task.exception?.message ?: fragment.getString(R.string.something_went_wrong)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
