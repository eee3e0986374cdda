package app.intent

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.util.PreferenceManager

/**
 * Asks the app's home-screen widgets, if any are placed, to redraw after the accounts changed.
 */
object WidgetUpdater {
    @JvmStatic
    fun update(context: Context, uid: String?, prefs: PreferenceManager) {
        // getInstance gives null on a device without widget support; then nothing is sent.
        val manager = AppWidgetManager.getInstance(context) ?: return
        // installedProviders lists every app's providers; only this package's are kept.
        val providers = manager.installedProviders.filter { it.provider.packageName == context.packageName }
        for (provider in providers) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider.provider.className))
            // A provider with no placed widget gets no broadcast.
            if (ids.isEmpty()) continue
            // The explicit component means only that provider receives the update, with its own
            // widget ids.
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
