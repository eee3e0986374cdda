// Stand-in for library internals: Firebase Performance's timer as the merged Performance code reads
// it (micros = start in microseconds, getDurationMicros(end) = microseconds from this timer to end).
package com.google.firebase.perf.util

class Timer {
    @JvmField val micros: Long = System.currentTimeMillis() * 1000L

    fun getDurationMicros(end: Timer?): Long = if (end == null) 0L else end.micros - micros
}
