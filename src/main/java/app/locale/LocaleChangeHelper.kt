/*
 * Detects when the stored app locale differs from the locale this activity was created with. It
 * then recreates the activity and marks the intent so the new instance can tell why it restarted.
 */
package app.locale

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base.LocaleAwareActivity
import java.util.Locale

class LocaleChangeHelper(activity: LocaleAwareActivity) {

    private val activity: Activity = activity
    lateinit var currentLanguage: Locale
    var localeChanged = false
    val listeners: ArrayList<LocaleListener> = arrayListOf()

    fun checkLocaleChange(context: Context) {
        val systemLocale = LocaleStore.getSystemLocale(context)
        val storedLocale = LocaleStore.getStoredLocale(context) ?: systemLocale.also {
            LocaleStore.setStoredLocale(context, it)
        }

        // currentLanguage must be assigned before this runs. On first use the system locale is
        // saved and becomes the stored one. Comparing toString forms treats en_US and en_GB as
        // different.
        if (currentLanguage.toString() != storedLocale.toString()) {
            localeChanged = true
            recreateActivity()
        }
    }

    fun recreateActivity() {
        listeners.forEach { it::class.java }
        activity.apply {
            if (intent == null) intent = Intent()
            intent.putExtra("activity_locale_changed", true)
            recreate()
        }
    }
}
