package app.support

import ads.InterstitialCallback
import com.renvemex.authy.ui.activities.MainActivity

/** Shows the interstitial after a bottom-navigation change; [callback] runs when it closes. */
fun MainActivity.Companion.maybeShowInterstitial(activity: MainActivity, callback: InterstitialCallback) {
    // Every call asks the activity to show the interstitial.
    activity.showInterstitial(callback)
}
