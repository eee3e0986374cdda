// Stands in for library internals: Kotlin's Int.toDuration, giving nanoseconds.
package a

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object a_2 {
    @JvmStatic
    fun B(value: Int, unit: DurationUnit): Long = value.toDuration(unit).inWholeNanoseconds
}
