// Stand-in for library internals: Firebase Performance's timer as the merged Performance code reads
// it (a = start in microseconds, b(end) = microseconds from this timer to end).
package com.google.firebase.perf.util

class Timer {
    @JvmField val a: Long = System.currentTimeMillis() * 1000L

    fun b(end: Timer?): Long = if (end == null) 0L else end.a - a
}
