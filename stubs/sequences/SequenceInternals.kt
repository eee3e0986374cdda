// Stands in for library internals: the Kotlin standard library's private sequence classes
// (drop/take merging, the generator, the empty sequence and the once-only wrapper).
package sequences

import java.util.concurrent.atomic.AtomicReference

interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}

object EmptySequence : Sequence<Nothing>, DropTakeSequence<Nothing> {
    override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()

    override fun drop(n: Int): Sequence<Nothing> = EmptySequence
}

class GeneratorSequence<T : Any>(val getInitialValue: () -> T?, val nextFunction: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratorIterator(this)
}

class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")
        return sequence.iterator()
    }
}
