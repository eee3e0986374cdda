package ads

/**
 * Runs after a bottom-navigation interstitial. The navigation has already happened when the ad is
 * asked for, so nothing is left to do.
 */
class InterstitialCallback(private val kind: Int) : () -> Unit {
    /**
     * Every kind does the same: nothing is left to run.
     */
    override fun invoke() {}
}
