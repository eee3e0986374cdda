/*
 * Immutable user record whose four string fields all default to empty, so it can be built with no
 * arguments.
 */
package com.renvemex.authy.data.models

import androidx.annotation.Keep

@Keep
data class ModelUser(
    val userEmail: String = "", val userPassword: String = "", val userName: String = "", val userId: String = ""
)
