// Stands in for library internals: Google's data transport, which schedules logged events.
package transport

import events.Event
import transportcallbacks.TransportCallback

interface Transport {
    fun schedule(event: Event, callback: TransportCallback)
}
