/*
 * Runs the launch splash screen. It binds the splash layout, counts app opens, and then either
 * starts a 6-second countdown (offline or purchased) or seeds remote config defaults from a
 * bundled XML file and fetches remote config, handing completion to a listener. Countdowns, ad
 * loading and listeners lead to navigateNext. That method picks onboarding, premium, a biometric
 * prompt, the PIN screen or an app open ad from stored preferences and the lock grace period. The
 * binding field is the shared state that gates countdowns and ad requests: it is non-null only
 * between onCreateView and onDestroyView.
 */
package com.renvemex.authy.ui.fragment.splash

import actions.BiometricFailureAction
import app.subscription.billing.AdCloseListener
import adstate.AdShowState
import analytics.Analytics
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.ConstraintLayout
import appopen.AppOpenAdManager
import auth.AuthFlags
import bindings.AdsCallbackListener
import bindings.SplashBinding
import androidx.biometric.BiometricPrompt
import biometricprompt.PromptInfoBuilder
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.tasks.Tasks
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.renvemex.authy.R
import compat.ExecutorCompat
import configdata.ConfigContainer
import configsettings.RemoteConfigSettings
import configtasks.ConfigCallable
import continuations.ResultContinuation
import errors.InvalidActionException
import executors.DirectExecutor
import app.tasks.BiometricCallback
import app.tasks.ClickHandler
import ads.interstitial.InterstitialAdManager
import app.auth.ui.LockType
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.util.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.splash.AdsInitListener
import app.splash.SplashFragmentBase
import app.splash.SplashConsentListener
import app.splash.SplashTimer
import app.splash.SplashNavigationAction
import app.records.ViewUtils
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class SplashFragment : SplashFragmentBase() {
    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Set only in onCreateView and cleared in onDestroyView; startCountdown and loadInterstitialAd
     * treat null as a view that is gone and do nothing.
     */
    var binding: SplashBinding? = null

    /**
     * Holds the one live countdown; it is cancelled on pause, on view destruction and before any
     * replacement, so two timers never run at once.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set by onPause so that onResume restarts the countdown only after a real pause, not on the
     * first resume after creation.
     */
    var wasPaused = false

    @Inject
    lateinit var preferenceManager: PreferenceManager

    /**
     * Guards navigateNext so it acts once; onResume clears it, so a splash that comes back to the
     * foreground can route again.
     */
    var isNavigated = false
    /**
     * initAds uses getAndSet on this flag, so ad SDK setup and the splash interstitial request run
     * at most once per fragment instance.
     */
    val adsInitialized = AtomicBoolean(false)

    val tickIntervalMs: Long = 1000L
    /**
     * Used for countdowns restarted on resume and after ad setup; the offline or purchased path in
     * onViewCreated uses 6000 ms instead.
     */
    var timeoutMs: Long = 12000L

    override fun onPause() {
        super.onPause()
        // Cancelling here keeps the timer from firing while the splash is not in the foreground.
        countDownTimer?.cancel()
        wasPaused = true

    }

    override fun onResume() {
        super.onResume()
        isNavigated = false
        if (wasPaused) {
            wasPaused = false
            startCountdown(timeoutMs)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireContext().applicationContext
        val manager = AppOpenAdManager.getInstance(application)
        Analytics.appOpenAdManager = manager
        Analytics.logEvent("splash_screen_on_create", "splash_screen_on_create")
        // The splash runs this launch's lock check itself, so the host's resume does not lock too.
        AuthFlags.skipLock = true
        // Without network, or for a purchased user, remote config and ads are skipped entirely and
        // the splash only waits out a 6-second countdown.
        if (!Analytics.isNetworkAvailable(requireContext().applicationContext) || preferenceManager.isPurchased()) {
            startCountdown(6000L)
        } else {
            val settingsBuilder = RemoteConfigSettings()
            // 3600 seconds, so a cached config newer than one hour is reused instead of being
            // fetched again.
            settingsBuilder.setMinimumFetchInterval(3600L)
            val settings = RemoteConfigSettings(settingsBuilder)
            Tasks.call(remoteConfig.executor, ConfigCallable(3, remoteConfig, settings))

            // Read the <entry><key/><value/></entry> pairs of the bundled defaults file
            val defaults = HashMap<String, String>()
            try {
                val resources = remoteConfig.context.resources
                // Without resources the map stays empty and an empty defaults config is stored
                // below.
                if (resources != null) {
                    val xml = resources.getXml(R.xml.remote_config_defaults)
                    // Pull-parser walk: a start tag records its name, text under a key or value
                    // tag is stored, and the end of an entry commits the pair. For example,
                    // <entry><key>a</key><value>1</value></entry> gives defaults["a"] = "1". An
                    // entry without a value is dropped, and a repeated key keeps the last value.
                    var eventType = xml.eventType
                    var tagName: String? = null
                    var key: String? = null
                    var value: String? = null
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tagName = xml.name
                        } else if (eventType == XmlPullParser.END_TAG) {
                            if (xml.name.equals("entry")) {
                                if (key != null && value != null) {
                                    defaults[key] = value
                                }
                                key = null
                                value = null
                            }
                            // Clearing the tag name at every end tag keeps whitespace text between
                            // elements from being taken as a key or value.
                            tagName = null
                        } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                            when (tagName) {
                                "key" -> key = xml.text
                                "value" -> value = xml.text
                            }
                        }
                        eventType = xml.next()
                    }
                }
            } catch (e: XmlPullParserException) {
                // A parse error is only logged; pairs collected before the error are still used
                // below.
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            } catch (e: IOException) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            }
            try {
                val builder = ConfigContainer.newBuilder()
                // The string map becomes the configs JSON of the defaults container, and an empty
                // map gives an empty object.
                builder.configs = JSONObject(defaults)
                val container = builder.build()
                remoteConfig.defaultsCache.put(container)
                    .onSuccessTask(DirectExecutor.INSTANCE, ResultContinuation(26))
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                Tasks.forResult<Void>(null)
            }

            // Both listeners are bound to the activity, so Play services Tasks drops them when the
            // activity stops; a completed fetch, successful or failed, reaches the completion
            // listener.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(requireActivity(), SplashConsentListener(this))
                .addOnFailureListener(requireActivity(), SplashConsentListener(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are looked up one by one; missingId always names the lookup in progress, so the
        // exception reports the first absent view. If btnUnlock is missing, for example, the
        // message carries btnUnlock's resource name.
        val view = inflater.inflate(R.layout.fragment_splash_screen, container, false)
        var missingId = R.id.imgAppLogo
        val ivAppLogo = view.findViewById<AppCompatImageView?>(R.id.imgAppLogo)
        if (ivAppLogo != null) {
            missingId = R.id.txtAppName
            val tvAppName = view.findViewById<AppCompatTextView?>(R.id.txtAppName)
            if (tvAppName != null) {
                missingId = R.id.btnUnlock
                val btnUnlock = view.findViewById<AppCompatImageView?>(R.id.btnUnlock)
                if (btnUnlock != null) {
                    missingId = R.id.linearProgressIndicator2
                    val linearProgressIndicator2 =
                        view.findViewById<LinearProgressIndicator?>(R.id.linearProgressIndicator2)
                    if (linearProgressIndicator2 != null) {
                        missingId = R.id.tvThisActionMayContainAds
                        val tvThisActionMayContainAds =
                            view.findViewById<AppCompatTextView?>(R.id.tvThisActionMayContainAds)
                        if (tvThisActionMayContainAds != null) {
                            // The logo and app name are only checked for presence; the binding
                            // keeps the root, unlock button, progress bar and ads notice.
                            binding = SplashBinding(
                                view as ConstraintLayout,
                                btnUnlock,
                                linearProgressIndicator2,
                                tvThisActionMayContainAds
                            )
                            // Counts each view creation, so a stored 0 becomes 1 on the first
                            // splash; a recreated view counts again.
                            val openCount = preferenceManager.getPreferences().getInt("open_count", 0)
                            preferenceManager.getPreferences().edit().putInt("open_count", openCount + 1).apply()
                            binding!!.btnUnlock.setOnClickListener(ClickHandler(this, 3))
                            return binding!!.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".concat(
            view.resources.getResourceName(
                missingId
            )
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A countdown already running stops with the view, so it cannot route a splash that is gone.
        countDownTimer?.cancel()
        binding = null
    }

    /**
     * Shows an app open ad through the manager kept in Analytics; if anything in that path throws,
     * initAds runs as the fallback.
     */
    fun loadInterstitialAd() {
        // A splash whose view is gone (dropped when a main window opens on home) asks for no ad.
        if (binding == null) return
        try {
            val appOpenAdManager = Analytics.appOpenAdManager
            if (appOpenAdManager != null) {
                val activity = requireActivity()
                appOpenAdManager.showAdIfAvailable(
                    activity,
                    SplashConsentListener(this)
                )
                return
            }
            return
        } catch (ignored: Exception) {
            initAds()
        }
    }

    fun initAds() {
        // getAndSet returns the old value, so only the first caller continues and later calls
        // return at once.
        if (adsInitialized.getAndSet(true)) return

        MobileAds.initialize(requireContext().applicationContext, AdsInitListener(0))
        // Registers a test device ID for ad requests before any ad is loaded.
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("1611642BEA4F3EC7448634A66A0953A0"))
            .build()

        MobileAds.setRequestConfiguration(configuration)

        // Requests the splash interstitial, with the unit ID read from the remote config model.
        InterstitialAdManager.loadAd(
            true,
            requireContext().applicationContext,
            Analytics.remoteConfigModel.getAdmobAdsIds().getInterstitialSplashId(),
            AdsCallbackListener(this, 4)
        )

        // Starting the countdown right after the request caps the wait at timeoutMs (12000 ms by
        // default) whether or not the ad loads.
        startCountdown(timeoutMs)
    }

    fun startCountdown(durationMs: Long) {
        // A splash whose view is gone (dropped when a main window opens on home) counts down no more.
        if (binding == null) return
        // A countdown still running is replaced, so only the newest one can route the splash.
        countDownTimer?.cancel()
        // CountDownTimer.start returns the same timer, so the field holds the one now running,
        // with ticks every tickIntervalMs.
        countDownTimer = SplashTimer(durationMs, this, tickIntervalMs).start()

    }


    /**
     * Checks run in a fixed order: first-run routing, the lock grace period, biometric lock, PIN,
     * and finally the ad path.
     */
    fun navigateNext() {
        if (isNavigated) return
        isNavigated = true
        AdShowState.splashCompleted = true
        // Before the app is initialized, a purchased user goes to onboarding and others go to
        // premium. Each happens only while the fragment is added and visible; otherwise nothing
        // happens, yet isNavigated stays true until the next resume.
        if (!preferenceManager.getIsAppInitialize()) {
            if (preferenceManager.isPurchased()) {
                if (isVisible && isAdded && !isDetached) {
                    val args = Bundle().apply {
                        putBoolean("comingFromOnboarding", true)
                    }
                    ViewUtils.navigate(this, R.id.splashFragment, R.id.action_to_onboarding, args)
                    Analytics.logEvent("splash_screen_to_language", "splash_screen_to_language")
                }
            } else if (isAdded && isVisible && !isDetached) {
                Analytics.logEvent("splash_screen_to_premium", "splash_screen_to_premium")
                ViewUtils.navigate(this, R.id.splashFragment, R.id.action_to_premium, null)
            }
            return
        }
        // The subscription screen flag is both persisted and mirrored into AuthFlags for code that
        // reads it in memory.
        val editor = preferenceManager.getPreferences().edit()
        editor.putBoolean("showSubsScreen", true)
        editor.apply()
        AuthFlags.showSubsScreen = true
        val authLockType = preferenceManager.getAuthLockType()
        // A missing value defaults to 0, so elapsed is the whole clock time and the grace period
        // never applies on the first locked open.
        val lastOpenTime = preferenceManager.getPreferences().getLong("last_app_open_time", 0L)
        val currentTime = System.currentTimeMillis()
        if (authLockType != LockType.IMMEDIATELY) {
            val elapsed = currentTime - lastOpenTime
            val ordinal = authLockType.ordinal
            if (ordinal != 0) {
                // Grace period of the chosen lock type, by enum position
                val lockDelayMs = when (ordinal) {
                    1 -> 30000L
                    2 -> 60000L
                    3 -> 300000L
                    4 -> 900000L
                    else -> throw InvalidActionException()
                }
                // Still within the grace period: skip the lock screen
                if (elapsed <= lockDelayMs) {
                    // Switches the UI to its loading state: progress and ads notice shown, unlock
                    // button hidden.
                    ViewUtils.show(binding!!.linearProgressIndicator2)
                    ViewUtils.show(binding!!.tvThisActionMayContainAds)
                    ViewUtils.hide(binding!!.btnUnlock)
                    showAppOpenAd()
                    return
                }
            }
        }
        // Reached only when the grace period did not apply, so the window is measured from the
        // last locked open and opens within the grace period do not extend it.
        preferenceManager.saveLastAppOpenTime()
        val isBiometricLockEnabled =
            preferenceManager.getPreferences().getBoolean("biometric_lock", false)
        // Biometric lock wins over a stored PIN; the unlock button stays visible so the prompt can
        // be raised again.
        if (isBiometricLockEnabled) {
            ViewUtils.show(binding!!.btnUnlock)
            // INVISIBLE rather than GONE keeps their layout space, so the screen does not shift.
            binding!!.linearProgressIndicator2.visibility = View.INVISIBLE
            binding!!.tvThisActionMayContainAds.visibility = View.INVISIBLE
            showBiometricPrompt()
            return
        }
        val pin = preferenceManager.getPin()
        // A null or empty PIN falls through to the ad path; a non-empty one opens the PIN screen
        // with key_signup_to_pin set.
        if (pin != null && pin.length != 0) {
            if (isAdded && isVisible && !isDetached) {
                val args = Bundle().apply {
                    putBoolean("key_signup_to_pin", true)
                }
                ViewUtils.navigate(this, R.id.splashFragment, R.id.action_to_pin, args)
            }
            return
        }
        ViewUtils.show(binding!!.linearProgressIndicator2)
        ViewUtils.show(binding!!.tvThisActionMayContainAds)
        ViewUtils.hide(binding!!.btnUnlock)
        showAppOpenAd()
    }

    fun showBiometricPrompt() {
        val fragmentManager = requireActivity().supportFragmentManager
        // BiometricPrompt works through fragment transactions, so after state is saved no prompt
        // is shown and the splash simply waits.
        if (!fragmentManager.isStateSaved) {
            val activity = requireActivity()
            val navigationAction = SplashNavigationAction(this, 0)
            val failureAction = BiometricFailureAction(1)
            // The main executor delivers the authentication callbacks on the UI thread, where
            // navigation can happen.
            val mainExecutor: Executor = ExecutorCompat.getMainExecutor(activity)
            val biometricPrompt = BiometricPrompt(
                this,
                mainExecutor,
                BiometricCallback(failureAction, navigationAction, 1)
            )
            val promptInfoBuilder = PromptInfoBuilder()
            promptInfoBuilder.title = "Biometric Authentication"
            promptInfoBuilder.subtitle = "Log in using your biometric credentials"
            promptInfoBuilder.negativeButtonText = "Cancel"
            // Only strong biometrics are allowed; without device credentials the prompt requires
            // the negative button text set above.
            promptInfoBuilder.allowedAuthenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG
            biometricPrompt.authenticate(promptInfoBuilder.build())
        }
    }

    fun showAppOpenAd() {
        // The same navigation action is run immediately and also handed to the close listener of
        // the interstitial shown next; nothing happens unless the fragment is added, visible and
        // attached.
        if (isAdded && isVisible && !isDetached) {
            val navigationAction = SplashNavigationAction(this, 1)
            navigationAction.invoke()
            InterstitialAdManager.instance.showAd(
                AdCloseListener(navigationAction, 1),
                requireActivity(),
                ""
            )
        }
    }
}
