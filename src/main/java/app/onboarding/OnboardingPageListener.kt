/*
 * Updates the title, description and Skip visibility when the onboarding page changes; both text
 * lists are indexed by position, so each must be at least as long as the adapter's image list.
 */
package app.onboarding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.renvemex.authy.ui.fragment.onboarding.OnboardingFragment

class OnboardingPageListener(
    private val fragment: OnboardingFragment,
    private val titles: List<CharSequence>,
    private val descriptions: List<CharSequence>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.binding!!.titleText.text = titles[position]
        fragment.binding!!.descriptionText.text = descriptions[position]
        // With three images, position 2 is the last page, and Skip is hidden there.
        if (position == fragment.adapter.imageResIds.size - 1) {
            fragment.binding!!.skipButton.visibility = View.GONE
        } else {
            fragment.binding!!.skipButton.visibility = View.VISIBLE
        }
    }
}
