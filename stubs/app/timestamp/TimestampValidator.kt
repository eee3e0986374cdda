// Stands in for library internals: the range check a Firestore-style timestamp makes on construction.
package app.timestamp

object TimestampValidator {
    /** Years 1 to 9999, and nanoseconds within one second. */
    @JvmStatic
    fun validate(nanoseconds: Int, seconds: Long) {
        require(nanoseconds in 0..999_999_999) { "Timestamp nanoseconds out of range: $nanoseconds" }
        require(seconds in -62_135_596_800L..253_402_300_799L) { "Timestamp seconds out of range: $seconds" }
    }
}
