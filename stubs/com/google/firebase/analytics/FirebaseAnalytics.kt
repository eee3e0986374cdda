// Stand-in for Firebase Analytics (FirebaseAnalytics): nothing is sent; each logged event is kept,
// in order, in a list for the whole process that tests read through loggedEvents. As in Analytics,
// an event whose name is not 1-40 letters, digits or underscores starting with a letter, or that
// uses a reserved prefix, is dropped with a warning.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Collections

class FirebaseAnalytics private constructor() {
    class LoggedEvent(val name: String, val params: Bundle?)

    fun logEvent(name: String, params: Bundle?) {
        if (!NAME.matches(name) || RESERVED_PREFIXES.any { name.startsWith(it) }) {
            Log.w("FA", "Invalid event name, event dropped: $name")
            return
        }
        /**
         * Parameters are kept unchecked; Analytics also drops parameters whose names break its
         * rules.
         */
        events.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    companion object {
        private val NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val RESERVED_PREFIXES = listOf("firebase_", "google_", "ga_")
        private val instance = FirebaseAnalytics()
        private val events: MutableList<LoggedEvent> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance

        /** The events logged so far, oldest first. */
        @JvmStatic
        val loggedEvents: List<LoggedEvent>
            get() = synchronized(events) { ArrayList(events) }

        /** Forgets the logged events; for tests. */
        @JvmStatic
        fun reset() {
            events.clear()
        }
    }
}
