// Stands in for library internals (an event-reporting callback).
package events

import java.io.Serializable

interface EventCallback {
    fun onEvent(code: Int, payload: Serializable?)

    fun onComplete()
}
