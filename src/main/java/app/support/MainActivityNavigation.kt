package app.support

import ads.InterstitialCallback
import com.renvemex.authy.ui.activities.MainActivity

/** The activity's shared state value, as the bottom-navigation handler reads it. */
val MainActivity.Companion.stateFlag: Int
    get() = MainActivity.state

/** Shows the interstitial after a bottom-navigation change; [callback] runs when it closes. */
fun MainActivity.Companion.maybeShowInterstitial(activity: MainActivity, callback: InterstitialCallback) {
    activity.showInterstitial(callback)
}
