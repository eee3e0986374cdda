package prefs

import android.content.Context

/** Gives the app's preferences file ("MyPrefs") from [context]. */
class AppPreferences(val context: Context)
