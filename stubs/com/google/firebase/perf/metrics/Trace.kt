// Stand-in for library internals: Firebase Performance's Trace, with only the fields that the
// merged Performance code in app.support.DelegatingHandler reads when it turns a trace into a
// record (name d, start timer k, end timer l, counters e, subtraces h, sessions g, attributes).
// Nothing is measured or sent.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer

class Trace(@JvmField val d: String) {
    @JvmField val k: Timer = Timer()
    @JvmField var l: Timer? = null
    @JvmField val e: MutableMap<String, Any> = LinkedHashMap()
    @JvmField val h: ArrayList<Trace> = ArrayList()
    @JvmField val g: MutableList<Any?> = ArrayList()
    val attributes: MutableMap<String, String> = LinkedHashMap()
}
