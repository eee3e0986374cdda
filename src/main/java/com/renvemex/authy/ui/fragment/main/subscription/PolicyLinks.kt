package com.renvemex.authy.ui.fragment.main.subscription

/** The legal pages the premium screen links to (the same ones the settings screen opens). */
object PolicyLinks {
    const val privacyPolicy = "https://legal.example/privacy-policy"
    const val termsOfUse = "https://legal.example/terms-of-use"
}
