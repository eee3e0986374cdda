package sequences

class GeneratorIterator<T : Any>(val sequence: GeneratorSequence<T>) : Iterator<T> {

    var nextItem: T? = null
    /**
     * Starting at -2 delays computing the seed until the first hasNext or next call.
     */
    var nextState: Int = -2 // -2: seed not computed yet, -1: successor not computed yet, 0: sequence ended, 1: nextItem holds the next value

    fun calcNext() {
        // nextItem is non-null whenever nextState is -1, because that state is set only after a
        // non-null value was returned.
        nextItem = if (nextState == -2) sequence.getInitialValue() else sequence.nextFunction(nextItem!!)
        nextState = if (nextItem == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0)
            calcNext()
        return nextState == 1
    }

    override fun next(): T {
        if (nextState < 0)
            calcNext()
        // Once nextState is 0 it never changes, so the iterator stays exhausted.
        return if (nextState == 0) (throw NoSuchElementException()) else {
            val result = nextItem as T
            nextState = -1 // successor is computed on the next call
            result
        }
    }
}
