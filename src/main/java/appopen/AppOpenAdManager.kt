package appopen

import android.app.Activity
import android.content.Context
import app.splash.SplashConsentListener

/**
 * The app-open ad flow, one per process. No app-open ad is ever loaded here (no ad is served), so
 * nothing is shown: each show request completes at once.
 */
class AppOpenAdManager private constructor(val context: Context) {

    // True only while an app-open ad is on screen.
    private var isShowingAd = false

    /** Whether an app-open ad is on screen, so a return from it does not count as a new open. */
    fun isInForeground(): Boolean = isShowingAd

    /** Shows a loaded app-open ad; with none loaded, nothing happens. */
    fun showAdIfAvailable() {}

    /**
     * The splash step: shows a loaded app-open ad and hands the outcome to the splash listener when
     * it is over. With no ad to show, the listener hears at once, with no form error.
     */
    fun showAdIfAvailable(activity: Activity, listener: SplashConsentListener) {
        listener.onConsentFormResult(null)
    }

    companion object {
        @Volatile
        private var instance: AppOpenAdManager? = null

        @JvmStatic
        fun getInstance(context: Context): AppOpenAdManager =
            instance ?: synchronized(this) {
                instance ?: AppOpenAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
