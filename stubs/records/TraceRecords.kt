// Stands in for library internals: Firebase Performance's trace and session records, built in memory.
package records

/**
 * TraceRecordBuilder collects a trace's name, times, counters, subtraces, attributes and sessions,
 * and build() passes it to TraceRecord, which copies each collection, so later builder changes
 * leave built records unchanged.
 */
class SessionRecord(val sessionId: String)

class TraceRecord internal constructor(builder: TraceRecordBuilder) {
    val name: String? = builder.name
    val clientStartTimeUs: Long = builder.clientStartTimeUs
    val durationUs: Long = builder.durationUs
    val counters: Map<String, Long> = LinkedHashMap(builder.counters)
    val subtraces: List<TraceRecord> = ArrayList(builder.subtraces)
    val attributes: Map<String, String> = LinkedHashMap(builder.attributes)
    val sessions: List<SessionRecord> = ArrayList(builder.sessions)

    companion object {
        @JvmStatic
        fun newBuilder(): TraceRecordBuilder = TraceRecordBuilder()
    }
}

class TraceRecordBuilder {
    internal var name: String? = null
    internal var clientStartTimeUs = 0L
    internal var durationUs = 0L
    internal val counters = LinkedHashMap<String, Long>()
    internal val subtraces = ArrayList<TraceRecord>()
    internal val attributes = LinkedHashMap<String, String>()
    internal val sessions = ArrayList<SessionRecord>()

    fun setName(value: String) = apply { name = value }

    fun setClientStartTimeUs(value: Long) = apply { clientStartTimeUs = value }

    fun setDurationUs(value: Long) = apply { durationUs = value }

    fun putCounter(count: Long, name: String) = apply { counters[name] = count }

    fun addSubtrace(record: TraceRecord) = apply { subtraces.add(record) }

    fun putAllAttributes(values: Map<String, String>) = apply { attributes.putAll(values) }

    fun addAllSessions(values: List<SessionRecord>) = apply { sessions.addAll(values) }

    fun build(): TraceRecord = TraceRecord(this)
}
