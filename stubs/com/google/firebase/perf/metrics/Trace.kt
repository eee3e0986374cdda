// Stand-in for library internals: Firebase Performance's Trace, with only the fields that the
// merged Performance code in app.support.DelegatingHandler reads when it turns a trace into a
// record (name, start and end timers, counters, subtraces, sessions, attributes).
// Nothing is measured or sent.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer

class Trace(@JvmField val name: String) {
    @JvmField val startTime: Timer = Timer()
    @JvmField var endTime: Timer? = null
    @JvmField val counters: MutableMap<String, Any> = LinkedHashMap()
    @JvmField val subtraces: ArrayList<Trace> = ArrayList()
    @JvmField val sessions: MutableList<Any?> = ArrayList()
    val attributes: MutableMap<String, String> = LinkedHashMap()
}
