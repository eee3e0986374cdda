package adstate

/**
 * Process-wide ad state shared by the ad managers and the screens that show ads.
 */
object AdShowState {
    /**
     * All flags start false and live as long as the process.
     */
    var isAdShowing = false
    var adLoaded = false
    var shouldShowAd = false
    var shouldRefresh = false
    var splashCompleted = false
    var fromHome = false
    var openedFromSettings = false
    var isAppOpenAdHidden = false
}
