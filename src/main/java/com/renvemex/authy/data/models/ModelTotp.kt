/*
 * Holds one authenticator entry; totp and firebaseDocId default to empty and logo defaults to
 * R.drawable.auth.
 */
package com.renvemex.authy.data.models

import androidx.annotation.Keep
import com.renvemex.authy.R

@Keep
data class ModelTotp(
    var secretKey: String, var serviceName: String, var totp: String = "", var firebaseDocId: String = "", var logo: Int = R.drawable.auth
)
