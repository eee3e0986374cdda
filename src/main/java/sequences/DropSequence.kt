package sequences

import collections.DropIterator

/**
 * Sequence that returns the values from the underlying [sequence] skipping [count] values.
 */
class DropSequence<T>(
    val sequence: Sequence<T>,
    val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    /**
     * A negative count is rejected here, so drop can treat a negative sum only as overflow.
     */
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * DropIterator receives the whole sequence and reads its sequence and count.
     */
    override fun iterator(): Iterator<T> = DropIterator(this)

    override fun drop(n: Int): Sequence<T> {
        val count = count + n
        // on overflow, drop n more from this sequence instead of merging the counts
        return if (count < 0) DropSequence(this, n) else DropSequence(sequence, count)
    }
}
