// Stands in for library internals: Kotlin's platform random over a java.util.Random.
package app.random

import java.util.Random

abstract class RandomSource {
    abstract val random: Random
}
