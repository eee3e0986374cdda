// Stands in for library internals: Firebase Auth's check whether a failure asks for a new
// reCAPTCHA token. No reCAPTCHA is used here, so no failure does.
package com.google.android.gms.internal.firebase_auth_api

object zzadr {
    @JvmStatic
    fun zzc(exception: Exception): Boolean = false
}
