/*
 * Supplies a java.util.Random by casting whatever randomHolder.get() returns on each access.
 */
package app.random

import java.util.Random
import threads.ThreadLocalHolder

class RandomProvider : RandomSource() {
    val randomHolder = ThreadLocalHolder(1)

    override val random: Random
        get() = randomHolder.get() as Random
}
