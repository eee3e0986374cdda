package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.locale.LocaleChangeHelper
import app.locale.LocaleStore

/**
 * An activity that runs in the app's chosen locale and recreates itself when the choice changed
 * while it was in the background.
 */
abstract class LocaleAwareActivity : AppCompatActivity() {
    val localeChangeHelper: LocaleChangeHelper by lazy { LocaleChangeHelper(this) }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before super, so resources load in the chosen locale.
        super.attachBaseContext(LocaleStore.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is recorded before super.onCreate, and onResume compares against it.
        localeChangeHelper.currentLanguage = LocaleStore.getLocale(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume; a locale changed in the background recreates the activity.
        localeChangeHelper.checkLocaleChange(this)
    }
}
