// Stands in for library internals: the Kotlin standard library's iterator of a drop sequence.
package collections

import sequences.DropSequence

class DropIterator<T>(source: DropSequence<T>) : Iterator<T> {
    private val iterator = source.sequence.iterator()
    private var left = source.count

    private fun skip() {
        while (left > 0 && iterator.hasNext()) {
            iterator.next()
            left--
        }
    }

    override fun next(): T {
        skip()
        return iterator.next()
    }

    override fun hasNext(): Boolean {
        skip()
        return iterator.hasNext()
    }
}
