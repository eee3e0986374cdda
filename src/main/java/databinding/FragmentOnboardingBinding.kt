/*
 * Binds the onboarding screen as a tree of bindings. FragmentOnboardingBinding.bind looks up nine
 * child views by id, then hands the bannerLayout view to OnboardingBannerBinding.bind. That in
 * turn hands its bannerContainer view to BannerAdAwBinding.bind, so banner views are reached
 * through bannerLayout.bannerContainer.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.renvemex.authy.R
import com.renvemex.authy.databinding.requiredView
import com.renvemex.authy.databinding.BannerAdAwBinding
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** View binding of `fragment_onboarding`: the intro pages with their banner slot. */
class FragmentOnboardingBinding(
    val root: ConstraintLayout,
    val viewPager: ViewPager2,
    val dotsIndicator: DotsIndicator,
    val titleText: TextView,
    val descriptionText: TextView,
    val skipButton: FrameLayout,
    val nextButton: TextView,
    val skipLayout: LinearLayout,
    val adShimmer: ShimmerFrameLayout,
    val bannerLayout: OnboardingBannerBinding
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingBinding {
            // The view is inflated unattached, so parent only supplies layout parameters. It is
            // added just below when attachToParent is true and parent is not null.
            val view = inflater.inflate(R.layout.fragment_onboarding, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each requiredView result takes its type from the matching constructor parameter, so this
         * order must follow the constructor's.
         */
        fun bind(view: View) = FragmentOnboardingBinding(
            view as ConstraintLayout,
            view.requiredView(R.id.viewPager),
            view.requiredView(R.id.dotsIndicator),
            view.requiredView(R.id.titleText),
            view.requiredView(R.id.descriptionText),
            view.requiredView(R.id.skipButton),
            view.requiredView(R.id.nextButton),
            view.requiredView(R.id.skipLayout),
            view.requiredView(R.id.adShimmer),
            OnboardingBannerBinding.bind(view.requiredView(R.id.bannerLayout))
        )
    }
}

/** View binding of `onboarding_banner`: the banner frame below the intro pages. */
class OnboardingBannerBinding(
    val root: FrameLayout,
    val bannerContainer: BannerAdAwBinding
) {
    companion object {
        /**
         * No inflate is offered here. This binding is built from the bannerLayout view already
         * found inside the onboarding layout, and it casts that view to FrameLayout.
         */
        fun bind(view: View) = OnboardingBannerBinding(
            view as FrameLayout,
            BannerAdAwBinding.bind(view.requiredView(R.id.bannerContainer))
        )
    }
}
