/*
 * Reacts to clicks on the language screen's back and done controls. Action 0 logs a back event and
 * pops the fragment. Any other action logs a done event and applies the fragment's selected
 * language. It then moves on to the completion screen during onboarding, or pops back otherwise.
 */
package app.adapters

import android.view.View
import analytics.Analytics
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.localization.LocalizeFragment
import app.records.ViewUtils

class LocalizeClickListener(val localizeFragment: LocalizeFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                Analytics.logEvent("language_screen_click_back", "language_screen_click_back")
                ViewUtils.navigateBack(localizeFragment)
            }
            else -> {
                Analytics.logEvent("language_screen_click_done", "language_screen_click_done")
                // A missing arguments bundle or key reads as false, so the screen pops back.
                val comingFromOnboarding = localizeFragment.arguments?.getBoolean("comingFromOnboarding") ?: false
                if (comingFromOnboarding) {
                    // With no language selected, the done click is only logged: the language does
                    // not change and the screen does not navigate.
                    localizeFragment.selectedLanguage?.let {
                        localizeFragment.changeLanguage(it)
                        ViewUtils.navigate(localizeFragment, R.id.nativeLanguageFragment, R.id.action_localizeFragment2_to_languageCompleteFragment, null)
                    }

                }else {
                    localizeFragment.selectedLanguage?.let {
                        localizeFragment.changeLanguage(it)
                        ViewUtils.navigateBack(localizeFragment)
                    }

                }

            }
        }
    }
}
