// Stands in for library internals: Firebase sessions' settings provider (enabled, sampling rate,
// restart timeout, and the suspend update compiled to K).
package app.prefs

import coroutines.CoroutineContinuation
import durations.Duration

interface o_2 {
    fun l(): Boolean?

    fun E(): Double?

    fun s(): Duration?

    fun K(continuation: CoroutineContinuation?): Any?
}
