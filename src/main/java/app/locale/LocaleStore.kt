package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's chosen locale, kept apart from the other preferences. Activities built on
 * LocaleAwareActivity run in it and recreate themselves when it changes.
 */
object LocaleStore {
    private const val PREFS = "locale_store"
    private const val KEY = "locale"

    /** The device's own locale, whatever the app has chosen. */
    fun getSystemLocale(context: Context): Locale =
        Resources.getSystem().configuration.locales.get(0) ?: Locale.getDefault()

    /**
     * Stored as a BCP 47 tag: Locale("pt", "BR") is kept as "pt-BR" and reads back equal. Null
     * when nothing is stored.
     */
    fun getStoredLocale(context: Context): Locale? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.let { Locale.forLanguageTag(it) }

    /**
     * apply() writes in the background, but later reads in this process already see the new value.
     */
    fun setStoredLocale(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY, locale.toLanguageTag()).apply()
    }

    /** The locale activities run in: the chosen one, else the device's. */
    fun getLocale(context: Context): Locale = getStoredLocale(context) ?: getSystemLocale(context)

    /** [base] with its configuration set to the app's locale. */
    fun wrap(base: Context): Context {
        val locale = getLocale(base)
        // Sets the process-wide default too, so formatting through Locale.getDefault() matches the
        // resources.
        Locale.setDefault(locale)
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        // Layout direction follows the locale, right-to-left for Arabic for example.
        configuration.setLayoutDirection(locale)
        // Returns a new context; base keeps its own configuration.
        return base.createConfigurationContext(configuration)
    }
}

/** Hears that the app's locale changed. */
interface LocaleListener {
    fun onLocaleChanged(locale: Locale)
}
