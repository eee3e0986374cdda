package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvemex.authy.R

/** View binding of `activity_main`. */
class ActivityMainBinding(
    val root: LinearLayout,
    val navHostFragment: FragmentContainerView,
    val nativeAndBannerContainer: NativeAndBannerContainerBinding,
    val bottomNavigationView: BottomNavigationView
) {
    companion object {
        /**
         * With a null parent the root's layout_ attributes are not applied; the caller shows the
         * returned root as it is.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * A missing id fails here with a bare NullPointerException from !!, and a root that is not
         * a LinearLayout fails the cast.
         */
        fun bind(view: View) = ActivityMainBinding(
            view as LinearLayout,
            view.findViewById<FragmentContainerView>(R.id.nav_host_fragment)!!,
            NativeAndBannerContainerBinding.bind(view.findViewById<View>(R.id.nativeAndBannerContainer)!!),
            view.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        )
    }
}

/** View binding of `native_and_banner_container`: the home ad slot, native or banner. */
class NativeAndBannerContainerBinding(
    val root: LinearLayout,
    val nativeAdAw: NativeAdAwBinding,
    val bannerAdAw: BannerAdAwBinding
) {
    companion object {
        /**
         * The two nested bindings look up their ids under this container only, not under the whole
         * screen.
         */
        fun bind(view: View) = NativeAndBannerContainerBinding(
            view as LinearLayout,
            NativeAdAwBinding(view.findViewById<FrameLayout>(R.id.nativeAdAw)!!),
            BannerAdAwBinding.bind(view.findViewById<View>(R.id.bannerAdAw)!!)
        )
    }
}

/** View binding of `native_ad_aw`: the frame a native ad goes into. */
class NativeAdAwBinding(val root: FrameLayout)

/** View binding of `banner_ad_aw`: the banner frame with its loading shimmer. */
class BannerAdAwBinding(
    val root: FrameLayout,
    val bannerLoader: BannerLoaderBinding,
    val bannerFrameLayoutContainer: FrameLayout
) {
    companion object {
        /**
         * The shimmer and the banner frame must both be inside this root, or the !! lookup throws
         * a NullPointerException.
         */
        fun bind(view: View) = BannerAdAwBinding(
            view as FrameLayout,
            BannerLoaderBinding(view.findViewById<ShimmerFrameLayout>(R.id.bannerLoader)!!),
            view.findViewById<FrameLayout>(R.id.bannerFrameLayoutContainer)!!
        )
    }
}

/** View binding of `banner_loader`: the shimmer shown while a banner loads. */
class BannerLoaderBinding(val root: ShimmerFrameLayout)
