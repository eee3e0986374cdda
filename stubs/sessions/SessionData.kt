// Stands in for library internals: a Firebase Performance session.
package sessions

import records.SessionRecord

class SessionData(val sessionId: String) {
    companion object {
        /** The records of [sessions], or null when there is none. */
        @JvmStatic
        fun toRecords(sessions: List<SessionData>): Array<SessionRecord>? =
            if (sessions.isEmpty()) null else Array(sessions.size) { SessionRecord(sessions[it].sessionId) }
    }
}
