package sequences

/**
 * Returns a sequence that iterates over the given iterator.
 *
 * The returned sequence can be iterated only once.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence = Sequence { this }
    // Wrapping makes a second iteration fail instead of silently reusing an already consumed
    // iterator.
    return if (sequence is ConstrainedOnceSequence) sequence else ConstrainedOnceSequence(sequence)
}

/**
 * Returns a sequence that starts with [seed] and computes each next value from the previous one with [nextFunction].
 *
 * The sequence ends at the first null value; it is empty when [seed] is null.
 */
fun <T : Any> generateSequence(nextFunction: (T) -> T?, seed: T?): Sequence<T> =
    when {
        // A null seed gives an empty sequence without creating a generator.
        seed == null -> EmptySequence
        else -> GeneratorSequence({ seed }, nextFunction)
    }

/**
 * Converts the sequence to a List.
 */
fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    // Empty and single-element inputs return immediately, so no ArrayList is allocated for them.
    if (!iterator.hasNext())
        return emptyList()
    val element = iterator.next()
    if (!iterator.hasNext())
        return listOf(element)
    val destination = ArrayList<T>()
    destination.add(element)
    while (iterator.hasNext()) {
        destination.add(iterator.next())
    }
    return destination
}
