/*
 * Runs the onboarding flow: a three-page image pager with skip and next buttons, and an intro
 * banner ad. onCreateView inflates the binding, wires both click listeners, fills the pager and
 * hands the index-aligned title and description lists to a page-change listener. onViewCreated
 * then registers a back-press callback, logs an event and loads the banner, reusing an AdView held
 * in AdViewCache when one exists. advanceOrFinish either moves the pager forward or stores the
 * finished flag and opens MainActivity. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.renvemex.authy.ui.fragment.onboarding

import databinding.FragmentOnboardingBinding
import banner.BannerLoader
import app.tasks.BackPressedCallback
import analytics.Analytics
import ads.AdViewCache
import ads.BannerAdListener
import app.onboarding.OnboardingAdapter
import app.onboarding.OnboardingClickListener
import app.onboarding.OnboardingPageListener
import app.records.ViewUtils
import app.util.PreferenceManager
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Fragment that shows the introductory onboarding screens.
 */
@AndroidEntryPoint
class OnboardingFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var _binding: FragmentOnboardingBinding? = null
    /**
     * Throws if read outside the view lifetime, for example if advanceOrFinish is called after
     * onDestroyView.
     */
    val binding get() = _binding!!

    @Inject
    lateinit var preferenceManager: PreferenceManager
    /**
     * Assigned in onCreateView; advanceOrFinish reads its itemCount, so it must only run after the
     * view exists.
     */
    lateinit var adapter: OnboardingAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 2))
        Analytics.logEvent(
            "on_boarding_on_create",
            "on_boarding_on_create"
        )

        // Runs after onCreateView, so the binding's banner views are already inflated.
        loadBannerAdsIntro(requireActivity())
    }

    /**
     * Hides the shimmer and banner frame when ads are not allowed or the user is premium.
     * Otherwise it does one of three things: reuse the cached AdView, do nothing while a load is
     * marked in progress, or create and load a new one.
     */
    private fun loadBannerAdsIntro(activity: Activity) {
        val bannerContainerBinding = binding.bannerLayout.bannerContainer
        val adsShimmer = binding.adShimmer
        val adUnitId = Analytics.config.admobAdsIds.bannerIntroId

        if (Analytics.isAdAllowed(activity.applicationContext)) {
            if (!PreferenceManager(activity.applicationContext).isPremium()) {
                val bannerContainerRoot = bannerContainerBinding.root
                Analytics.setupBannerContainer(bannerContainerRoot)

                adsShimmer.visibility = View.VISIBLE
                adsShimmer.startShimmer()
                val bannerLoader = BannerLoader(bannerContainerBinding, adsShimmer)
                val frameLayoutBannerContainer = bannerContainerBinding.bannerFrameLayoutContainer
                // A view can have only one parent, so the shared AdView is detached from its
                // previous container before it is added here; the cast assumes that parent is a
                // FrameLayout.
                if (AdViewCache.adView?.parent != null) {
                    (AdViewCache.adView?.parent as FrameLayout).removeView(AdViewCache.adView)
                }

                when {
                    AdViewCache.adView != null -> {
                        bannerLoader.load()
                        frameLayoutBannerContainer.removeAllViews()
                        frameLayoutBannerContainer.addView(AdViewCache.adView)
                    }

                    // Reached only when no AdView is cached but isLoading is set, so nothing is
                    // added to this container.
                    AdViewCache.isLoading -> {
                        // already loading ad
                    }

                    else -> {
                        // Marks the shared cache as loading before the new AdView is built and its
                        // request is sent.
                        AdViewCache.isLoading = true
                        AdViewCache.adView = AdView(activity).apply {
                            this.adUnitId = adUnitId
                        }
                        // Full-width inline adaptive banner capped at 230 dp high.
                        val adSize = AdSize.getInlineAdaptiveBannerAdSize(
                            AdSize.FULL_WIDTH, 230
                        )
                        AdViewCache.adView?.setAdSize(adSize)
                        frameLayoutBannerContainer.removeAllViews()
                        frameLayoutBannerContainer.addView(AdViewCache.adView)
                        val adRequest = AdRequest.Builder().build()
                        AdViewCache.adView?.loadAd(adRequest)
                        AdViewCache.adView?.adListener = BannerAdListener(
                            bannerLoader,
                            1
                        )
                    }
                }


            } else {
                // Premium user: both the placeholder and the ad frame are removed from layout.
                adsShimmer.visibility = View.GONE
                bannerContainerBinding.bannerFrameLayoutContainer.visibility = View.GONE
            }
        } else {
            adsShimmer.visibility = View.GONE
            bannerContainerBinding.bannerFrameLayoutContainer.visibility = View.GONE
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)

        // Skip and next share one listener class, told apart by the second argument.
        binding.skipLayout.setOnClickListener(
            OnboardingClickListener(
                this,
                0
            )
        )

        binding.nextButton.setOnClickListener(
            OnboardingClickListener(
                this,
                1
            )
        )

        // Onboarding content
        val imageResIds = listOf(
            R.drawable.authentication_onboarding_screen_1,
            R.drawable.authentication_onboarding_screen_2,
            R.drawable.authentication_onboarding_screen_3
        )

        // Index-aligned with imageResIds: the entry at position i belongs to page i.
        val titles = listOf(
            getString(R.string.easy_to_use),
            getString(R.string.encrypt_2_fa),
            getString(R.string.free_and_open_sources)
        )

        val descriptions = listOf(
            getString(R.string.authenticator_doesn_t_take_up_much_space_so_storage_and_memory_issues_are_irrelevant),
            getString(R.string.two_fa_2_step_authentication_is_an_extra_layer_of_security_for_your_online_accounts),
            getString(R.string.authentication_app_is_completely_free_without_any_hidden_costs)
        )

        adapter = OnboardingAdapter(imageResIds)
        binding.viewPager.adapter = adapter
        // Bound after the adapter is set, so the dots match the page count.
        binding.dotsIndicator.setViewPager2(binding.viewPager)

        binding.viewPager.registerOnPageChangeCallback(
            OnboardingPageListener(this, titles, descriptions)
        )

        return binding.root
    }


    /**
     * Move to the next onboarding page, or mark onboarding as finished and open
     * [MainActivity] if the last page is reached.
     */
    fun advanceOrFinish() {
        // With three pages, being on index 2 gives nextItem 3, which equals itemCount and
        // finishes; on index 0 it just moves to index 1.
        val nextItem = binding.viewPager.currentItem + 1
        if (nextItem == adapter.itemCount) {
             val editor = preferenceManager.getPreferences().edit()
             editor.putBoolean("key_onboarding_finished", true)
             // apply writes asynchronously, so the flag may not be on disk yet when navigation
             // starts.
             editor.apply()
            ViewUtils.navigateTo(this, MainActivity::class.java)
            // Closes the host activity so back navigation cannot return to onboarding.
            requireActivity().finish()
        } else {
            binding.viewPager.setCurrentItem(nextItem)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment holds no views; the analytics call that follows does
        // not use the binding.
        _binding = null
        Analytics.logEvent(
            "on_boarding_on_destroy",
            "on_boarding_on_destroy"
        )
    }
}
