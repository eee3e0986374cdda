package util

import dagger.hilt.internal.Preconditions

/** Hilt's state check. */
object Preconditions2 {
    @JvmStatic
    fun checkState(expression: Boolean, message: String) {
        Preconditions.checkState(expression, message)
    }
}
