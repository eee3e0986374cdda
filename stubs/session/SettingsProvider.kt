// Stands in for library internals: Firebase sessions' settings provider (enabled, sampling rate,
// restart timeout, and the suspend update).
package session

import coroutines.CoroutineContinuation
import durations.Duration

interface SettingsProvider {
    fun sessionEnabled(): Boolean?

    fun samplingRate(): Double?

    fun sessionRestartTimeout(): Duration?

    fun updateSettings(continuation: CoroutineContinuation?): Any?
}
