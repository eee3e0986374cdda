// Stands in for library internals: Kotlin's Int.toDuration, giving nanoseconds.
package durations

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DurationConversions {
    @JvmStatic
    fun nanoseconds(value: Int, unit: DurationUnit): Long = value.toDuration(unit).inWholeNanoseconds
}
