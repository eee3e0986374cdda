package com.renvemex.authy.utils

import java.util.concurrent.TimeUnit

object Utils {
    /** Whole seconds in [milliseconds], rounded down: 29750 gives 29. */
    @JvmStatic
    fun fromMillisecondsToSeconds(milliseconds: Long): Long = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
}
