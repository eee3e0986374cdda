// Stand-in for Firebase Auth's signed-in user (FirebaseUser) and the result of a sign-in or sign-up
// (AuthResult); the accounts behind them are held in memory by the FirebaseAuth stand-in.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    /** Removes the account; the user is signed out when it is the current one. */
    fun delete(): Task<Void> = FirebaseAuth.getInstance().deleteAccount(this)

    override fun equals(other: Any?): Boolean = other is FirebaseUser && other.uid == uid

    override fun hashCode(): Int = uid.hashCode()
}

class AuthResult internal constructor(val user: FirebaseUser?)
