/*
 * Dispatches taps on settings screen rows, with each instance carrying a fixed index that onClick
 * maps to a navigation, dialog, intent or toast. Most branches navigate through ViewUtils from the
 * settings destination. A few first set shared flags (AdShowState, AuthFlags) so they are already
 * true when the destination starts. Confirmation dialogs receive a SettingsAsyncAction that runs
 * only when the user confirms.
 */
package app.account

import adstate.AdShowState
import listeners.DialogNegativeListener
import listeners.DialogPositiveListener
import dialogs.ConfirmDialogs
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.records.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.AuthActivity
import com.renvemex.authy.ui.fragment.main.settings.SettingFragment
import auth.AuthFlags

class SettingsClickListener(
    val fragment: SettingFragment,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // caseIndex never changes after construction, so each instance always performs the same
        // action. Indexes 13 and 14 share one branch, and any other value, negative ones included,
        // falls through to the app-lock navigation.
        when (caseIndex) {
            0 -> ViewUtils.navigateBack(fragment)
            // Launches the fragment's filePickerLauncher with the JSON MIME type; the picked
            // result is handled wherever that launcher was registered, not here.
            1 -> fragment.filePickerLauncher.launch("application/json")
            2 -> {
                // The flag is set before navigating, so it is already true when the premium
                // destination is created.
                AdShowState.openedFromSettings = true
                ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_premiumFragment, null)
            }
            3 -> ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_commonWebViewFragment2, null)
            4 -> {
                // Builds the bottom-sheet confirmation by hand. The action is handed only to the
                // yes button, so nothing runs until the user confirms.
                val action = SettingsAsyncAction(fragment, 0)
                val dialog = BottomSheetDialog(fragment.requireContext())
                val dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.sign_out_dialog, null, false)
                val noBtn = dialogView.findViewById<ConstraintLayout>(R.id.noBtn)
                val yesBtn = dialogView.findViewById<ConstraintLayout>(R.id.yesBtn)
                val titleText = dialogView.findViewById<AppCompatTextView>(R.id.tvSignOutTitle)
                // A missing child view aborts with the resource name of the first missing ID,
                // checked in the order no, yes, title.
                if (noBtn == null || yesBtn == null || titleText == null) {
                    throw NullPointerException("Missing required view with ID: ${dialogView.resources.getResourceName(if (noBtn == null) R.id.noBtn else if (yesBtn == null) R.id.yesBtn else R.id.tvSignOutTitle)}")
                }
                // The cast requires the root of sign_out_dialog to be a LinearLayout; any other
                // root type throws here.
                dialog.setContentView(dialogView as LinearLayout)
                yesBtn.setOnClickListener(DialogPositiveListener(action, dialog, 1))
                noBtn.setOnClickListener(DialogNegativeListener(dialog, 1))
                dialog.show()
            }
            5 -> {
                // Routing depends on two values: the premium preference and whether the signed-in
                // user has an email. A null user counts as having no email.
                val currentUser = fragment.auth.currentUser
                val userEmail = if (currentUser != null) currentUser.email else null
                val isPremium = fragment.preferenceManager.isPremium()
                val isEmailExist = userEmail != null
                "premium = $isPremium, loggedIn = $isEmailExist"
                // Non-premium users always go to the premium screen. Premium users without an
                // email go to AuthActivity with AuthFlags set, and premium users with an email
                // open the cloud screen. For example, isPremium=true with a null user leads to the
                // auth activity.
                if (!isPremium) {
                    AdShowState.openedFromSettings = true
                    ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_premiumFragment, null)
                } else if (isPremium && !isEmailExist) {
                    AuthFlags.openedFromSettings = true
                    ViewUtils.launchActivity(fragment, AuthActivity::class.java)
                } else if (isPremium && isEmailExist) {
                    ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_cloudFragment, null)
                }
            }
            6 -> {
                ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_cloneFragment, null)
            }
            7 -> {
                val title = fragment.resources.getString(R.string.password_dialog_title)
                val message = fragment.getString(R.string.password_dialog_message)
                val buttonText = fragment.getString(R.string.password_dialog_button_text)
                // Shows a confirm dialog built from three string resources; the
                // SettingsAsyncAction with index 1 runs SignOutAction through the view model when
                // it is invoked.
                ConfirmDialogs.showConfirmDialog(fragment, title, message, buttonText, true,
                    SettingsAsyncAction(fragment, 1)
                )
            }
            8 -> {
                ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_localizeFragment, null)
            }
            9 -> {
                // The title and URL are passed in a Bundle under keys defined by the fragment, so
                // the shared web-view destination can show either document.
                val bundle = Bundle()
                bundle.putString(fragment.titleKey, fragment.resources.getString(R.string.terms_and_condition))
                bundle.putString(fragment.urlKey, "https://legal.example/terms-of-use")
                ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_commonWebViewFragment, bundle)
            }
            10 -> {
                val bundle = Bundle()
                bundle.putString(fragment.titleKey, fragment.resources.getString(R.string.privacy_policy))
                bundle.putString(fragment.urlKey, "\nhttps://legal.example/privacy-policy")
                ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_commonWebViewFragment, bundle)
            }
            11 -> {
                // Tries the store app's market scheme first; if no activity handles it,
                // ActivityNotFoundException leads to the same listing opened over https.
                try {
                    val uri = Uri.parse("market://details?id=com.example.twofactor")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Starts the store in its own task rather than on this app's back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.twofactor")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    fragment.startActivity(intent)
                }
            }
            12 -> {
                // A plain-text share; wrapping it in createChooser makes the system picker appear
                // every time instead of a remembered default app.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app!")
                intent.putExtra(Intent.EXTRA_TEXT,
                    "Hey there! \uD83D\uDC4B\n\n" +
                            "Stay secure with Authenticator, the simple and reliable app for generating 2FA codes to protect your accounts.\n\n" +
                            "" + 0x2728.toChar() + " Key Features:\n" +
                            "" + 0x2705.toChar() + " Easy to use.\n" +
                            "" + 0x2705.toChar() + " Backup & restore made simple.\n" +
                            "" + 0x2705.toChar() + " Your data, your privacy.\n" +
                            " https://play.google.com/store/apps/details?id=com.example.twofactor")
                fragment.startActivity(Intent.createChooser(intent, "Share via"))
            }
            13, 14 -> {
                // Both indexes show only a short placeholder toast, using the application context.
                val text = fragment.getString(R.string.coming_soon)
                Toast.makeText(fragment.requireActivity().applicationContext, text, Toast.LENGTH_SHORT).show()
            }
            else -> ViewUtils.navigate(fragment, R.id.settings_fragment, R.id.action_settingFragment_to_appLockFragment, null)
        }
    }
}
