package com.renvemex.authy.app

import android.app.Activity
import android.app.Application
import android.view.WindowManager
import androidx.lifecycle.ProcessLifecycle
import androidx.lifecycle.attach
import analytics.Analytics
import app.di.AppComponent
import app.di.AppLifecycleObserver
import appopen.AppOpenAdManager
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.ref.WeakReference

/**
 * The application: builds the app component over the application context and follows the process
 * lifecycle for the return-to-foreground check.
 */
class App : Application(), GeneratedComponentManager<Any> {
    lateinit var component: AppComponent
    /**
     * Made on first use; getInstance keeps one manager per process.
     */
    val appOpenAdManager: AppOpenAdManager by lazy { AppOpenAdManager.getInstance(this) }

    // Cleared by the lifecycle observer on the first start, so only later starts are returns.
    var isFreshStart = true

    // The started MainActivity, held weakly.
    var reference: WeakReference<Activity>? = null
    /**
     * The same reference as above.
     */
    val roomActivity: WeakReference<Activity>? get() = reference

    override fun onCreate() {
        super.onCreate()
        // Built first in onCreate; component is lateinit, so reading it earlier throws.
        component = AppComponent(hiltmodules.ApplicationContextModule(this))
        Analytics.context = this
        ProcessLifecycle.attach(this)
        ProcessLifecycle.lifecycle.addObserver(AppLifecycleObserver(this))
    }

    override fun generatedComponent(): Any = component

    /** Stores the screenshot choice and applies it to the shown activity's window. */
    fun setAllowScreenShots(allow: Boolean) {
        // The choice is saved even when no activity is shown.
        component.provideEncryptedPrefs().preferences.edit().putBoolean("key_allow_screen_shots", allow).apply()
        // Only the shown activity's window changes now; the check stops here when none is held.
        val window = reference?.get()?.window ?: return
        if (allow) window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object {
        var initCount = 0
    }
}
