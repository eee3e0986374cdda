package com.renvemex.authy.ui.fragment.splash

// java.lang.String.concat, which Kotlin's String does not show.
fun String.concat(other: String): String = this + other
