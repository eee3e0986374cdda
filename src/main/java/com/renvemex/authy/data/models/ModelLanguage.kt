/*
 * Pairs languageName with langShortType as one mutable value object; @Keep guards it against code
 * shrinking.
 */
package com.renvemex.authy.data.models

import androidx.annotation.Keep

@Keep
data class ModelLanguage(var languageName: String, var langShortType: String)
