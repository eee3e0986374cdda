package banner

import ads.AdBanner

/** The banner listener for a screen's [AdBanner] (ads.BannerAdListener, its first variant). */
fun BannerAdListener(banner: AdBanner): ads.BannerAdListener = ads.BannerAdListener(banner, 0)
