package banner

/** The shared banner cache, under the name the home screen uses. */
typealias AdViewCache = ads.AdViewCache
