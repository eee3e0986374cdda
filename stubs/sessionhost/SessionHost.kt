// Stands in for library internals: the holder of the Firebase Sessions listener.
package sessionhost

import session.Session

class SessionHost(@JvmField val sessionListener: SessionListener) {
    fun interface SessionListener {
        fun onSession(session: Session)
    }
}
