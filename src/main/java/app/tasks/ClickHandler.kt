/*
 * One click listener dispatches on the type code given at construction. It casts the stored target
 * to the class that code expects and calls one action on it, such as dismissing a dialog,
 * navigating back, clearing a field, toggling password masking or copying the shown code text. A
 * target of the wrong class throws ClassCastException at click time, not at construction.
 */
package app.tasks

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.k_2
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.search.SearchFragment
import com.renvemex.authy.ui.fragment.main.setPin.BiometricLockFragment
import com.renvemex.authy.ui.fragment.main.webView.WebViewFragment
import com.renvemex.authy.ui.fragment.splash.SplashFragment
import endicons.ClearTextDelegate
import endicons.DropdownDelegate
import endicons.PasswordToggleDelegate
import otpui.TotpViewHolder
import utils.copyToClipboard
import utils.popBack
import utils.showSnackBar

class ClickHandler(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // BiometricLockFragment biometric prompt
            0 -> (target as BiometricLockFragment).showBiometricPrompt()
            // Dialog dismiss
            1 -> (target as Dialog).dismiss()
            // WebViewFragment back navigation
            2 -> (target as WebViewFragment).popBack()
            // SplashFragment continue
            3 -> (target as SplashFragment).navigateNext()
            4 -> {
                (target as k_2).d()
                throw NullPointerException()
            }
            // Clear text end icon
            5 -> {
                val delegate = target as ClearTextDelegate
                // Nothing happens when the delegate has no EditText attached; refreshIconState
                // runs only after an actual clear.
                val editText: EditText? = delegate.editText
                if (editText != null) {
                    val text: Editable? = editText.text
                    text?.clear()
                    delegate.refreshIconState()
                }
            }
            // Dropdown end icon
            6 -> (target as DropdownDelegate).toggleDropdown()
            // Password visibility toggle
            7 -> {
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The caret position is read before the swap and put back after it, so
                    // toggling visibility leaves the caret where it was.
                    val selectionEnd: Int = editText.selectionEnd
                    val current = delegate.editText
                    // A PasswordTransformationMethod means the text is masked, so it is removed to
                    // show the text. Any other method, or none, is replaced by the masking one.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText!!.transformationMethod = null
                    } else {
                        delegate.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }

                    // And finally, set the selection again
                    if (selectionEnd >= 0) {
                        delegate.editText!!.setSelection(selectionEnd)
                    }

                    delegate.refreshIconState()
                }
            }
            // Copies the code and shows a confirmation
            8 -> {
                val holder = target as TotpViewHolder
                val context: Context = view.context
                val binding = holder.binding
                // The text is read from the bound view at click time, so the copy matches what is
                // currently shown. The message uses the item view's context, while the copy uses
                // the clicked view's context.
                context.copyToClipboard(binding.otpText.text.toString())
                val root: MaterialCardView = binding.root
                val message = holder.itemView.context.getString(R.string.code_copied)
                root.showSnackBar(message)
            }
            // SearchFragment back navigation
            else -> (target as SearchFragment).popBack()
        }
    }
}
