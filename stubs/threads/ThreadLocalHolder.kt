// Stands in for library internals: a per-thread value holder; kind 1 holds a java.util.Random.
package threads

import java.util.Random

class ThreadLocalHolder(val kind: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = if (kind == 1) Random() else null
}
