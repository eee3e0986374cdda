package helpers

import ads.AdBanner
import android.view.View
import com.renvemex.authy.databinding.BannerAdAwBinding

/**
 * The home screen's banner slot: its loading shimmer gives way to the banner once it has loaded,
 * and the whole slot (shimmer and frame) is hidden when the load fails.
 */
class BannerSlot(private val binding: BannerAdAwBinding) : AdBanner {

    /** The cached banner is already loaded: show it in place of the shimmer. */
    fun refresh() = onLoaded()

    override fun onLoaded() {
        // The shimmer is stopped before it is hidden, so its animation does not keep running on a
        // gone view.
        binding.bannerLoader.root.stopShimmer()
        binding.bannerLoader.root.visibility = View.GONE
        binding.bannerFrameLayoutContainer.visibility = View.VISIBLE
    }

    /**
     * message is not shown; the slot just collapses.
     */
    override fun onLoadFailed(message: String) {
        binding.bannerLoader.root.stopShimmer()
        binding.bannerLoader.root.visibility = View.GONE
        binding.bannerFrameLayoutContainer.visibility = View.GONE
    }

    /**
     * An impression changes nothing in the slot.
     */
    override fun onImpression() {}
}
