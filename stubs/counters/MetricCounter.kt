// Stands in for library internals: a Firebase Performance trace counter.
package counters

import java.util.concurrent.atomic.AtomicLong

class MetricCounter(val name: String) {
    val count = AtomicLong()
}
