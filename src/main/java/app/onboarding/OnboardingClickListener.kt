/*
 * Handles the onboarding Next and Skip buttons, chosen by the action code: 0 moves on through the
 * fragment, and any other value ends onboarding and goes straight to the main activity.
 */
package app.onboarding

import android.view.View
import androidx.core.content.edit
import analytics.Analytics
import com.renvemex.authy.ui.activities.MainActivity
import com.renvemex.authy.ui.fragment.onboarding.OnboardingFragment
import app.records.ViewUtils

class OnboardingClickListener(
    private val fragment: OnboardingFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                Analytics.logEvent("on_boarding_click_next", "on_boarding_click_next")
                fragment.advanceOrFinish()
            }
            else -> {
                Analytics.logEvent("on_boarding_click_skip", "on_boarding_click_skip")
                // Records that onboarding is done before the activity is finished, so the flag is
                // already written when the main activity starts.
                fragment.preferenceManager.getPreferences().edit {
                    putBoolean("key_onboarding_finished", true)
                }
                ViewUtils.openActivity(fragment, MainActivity::class.java)
                fragment.requireActivity().finish()
            }
        }
    }
}
