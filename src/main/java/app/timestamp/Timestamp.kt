package app.timestamp

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Ordering, equality and hashing use only seconds and nanoseconds, so two instances with equal
 * fields are interchangeable.
 */
class Timestamp : Comparable<Timestamp>, Parcelable {

    val seconds: Long
    val nanoseconds: Int

    /**
     * Creates a timestamp from the given number of seconds and nanoseconds.
     */
    constructor(seconds: Long, nanoseconds: Int) {
        TimestampValidator.validate(nanoseconds, seconds)
        this.seconds = seconds
        this.nanoseconds = nanoseconds
    }

    /**
     * Creates a timestamp from the given date.
     */
    constructor(date: Date) {
        // The split keeps nanoseconds non-negative even for dates before the epoch.
        val (seconds, nanoseconds) = fromDate(date)
        TimestampValidator.validate(nanoseconds, seconds)
        this.seconds = seconds
        this.nanoseconds = nanoseconds
    }

    /**
     * Returns a negative number if `this` is before `other`, a positive number if
     * `this` is after `other`, or zero if they represent the same instant
     */
    fun compareTimestamps(other: Timestamp): Int {
        // Seconds decide the order; nanoseconds only break ties, which is correct because
        // nanoseconds are never negative.
        return compareBy(SECONDS, NANOSECONDS)
            .compare(this, other)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: Timestamp): Int {
        return compareTimestamps(other)
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is Timestamp && compareTimestamps(other) == 0)
    }

    /**
     * Mixes both 32-bit halves of seconds so values that differ only in the high bits still hash
     * differently.
     */
    override fun hashCode(): Int = (seconds.toInt() * 1369 + (seconds shr 32).toInt()) * 37 + nanoseconds

    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    /**
     * Field order here must match TimestampCreator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(seconds)
        dest.writeInt(nanoseconds)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()

        /** Splits epoch milliseconds into whole seconds and a non-negative nanosecond part. */
        private fun fromDate(date: Date): Pair<Long, Int> {
            val seconds = date.time / 1000
            // For -1500 ms this gives seconds -1 and nanoseconds -500000000, which the branch
            // below corrects.
            val nanoseconds = (date.time % 1000 * 1000000).toInt()
            return if (nanoseconds < 0) {
                // Borrows one second: -1500 ms becomes seconds -2 and nanoseconds 500000000.
                Pair(seconds - 1L, nanoseconds + 1000000000)
            } else {
                Pair(seconds, nanoseconds)
            }
        }
    }
}
