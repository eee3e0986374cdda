package banner

import ads.AdBanner
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.renvemex.authy.databinding.BannerAdAwBinding

/**
 * The onboarding banner slot: the shimmer gives way to the banner once it has loaded, and the
 * shimmer and the banner frame are hidden when the load fails.
 */
class BannerLoader(private val container: BannerAdAwBinding, private val shimmer: ShimmerFrameLayout) : AdBanner {

    /** The cached banner is already loaded: show it in place of the shimmer. */
    fun load() = onLoaded()

    override fun onLoaded() {
        // The shimmer is stopped before it is hidden, so its animation does not keep running.
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        container.bannerFrameLayoutContainer.visibility = View.VISIBLE
    }

    override fun onLoadFailed(message: String) {
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        // The frame is hidden too, so no empty slot is left.
        container.bannerFrameLayoutContainer.visibility = View.GONE
    }

    /**
     * An impression needs no change on screen.
     */
    override fun onImpression() {}
}
