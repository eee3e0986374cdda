// Stand-in for Firebase Auth (FirebaseAuth): e-mail/password accounts held in memory for the whole
// process, so they outlive an app restart inside one test run. Sign-up rejects a malformed e-mail,
// a password under 6 characters and an e-mail already in use; sign-in rejects an unknown e-mail and
// a wrong password; a password-reset e-mail to a known account is recorded in
// sentPasswordResetEmails; a Google credential (GoogleAuthProvider) signs in as its e-mail's account.
// Results come through real play-services Tasks. reset() clears it all.
package com.google.firebase.auth

import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.Locale
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val uid: String, val email: String, val password: String)

    /** The signed-in user, or null after signOut() or before any sign-in. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = checkEmail(email) ?: return Tasks.forException(invalidEmail())
        if (password.length < MIN_PASSWORD_LENGTH) {
            return Tasks.forException(
                FirebaseAuthWeakPasswordException(
                    "ERROR_WEAK_PASSWORD",
                    "The password must be at least $MIN_PASSWORD_LENGTH characters long.",
                    "Password should be at least $MIN_PASSWORD_LENGTH characters"
                )
            )
        }
        val account = synchronized(accounts) {
            if (accounts.containsKey(key)) {
                null
            } else {
                Account(newUid(), email.trim(), password).also { accounts[key] = it }
            }
        } ?: return Tasks.forException(
            FirebaseAuthUserCollisionException(
                "ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already used by another account."
            )
        )
        return Tasks.forResult(signIn(account))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = checkEmail(email) ?: return Tasks.forException(invalidEmail())
        val account = synchronized(accounts) { accounts[key] }
            ?: return Tasks.forException(userNotFound())
        // An empty password is compared like any other here; Firebase Auth throws
        // IllegalArgumentException for an empty one.
        if (account.password != password) {
            return Tasks.forException(
                FirebaseAuthInvalidCredentialsException(
                    "ERROR_WRONG_PASSWORD",
                    "The password is wrong for this account."
                )
            )
        }
        return Tasks.forResult(signIn(account))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        val key = checkEmail(email) ?: return Tasks.forException(invalidEmail())
        val account = synchronized(accounts) { accounts[key] }
            ?: return Tasks.forException(userNotFound())
        sentResetEmails.add(account.email)
        return Tasks.forResult<Void>(null)
    }

    /**
     * Google sign-in: signs in as the account of the credential's e-mail, made on first use. That
     * account has no password, so an e-mail/password sign-in to it fails.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val email = (credential as? GoogleAuthCredential)?.email
            ?: return Tasks.forException(
                FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed.")
            )
        val key = checkEmail(email) ?: return Tasks.forException(invalidEmail())
        val account = synchronized(accounts) {
            accounts.getOrPut(key) { Account(newUid(), email.trim(), "") }
        }
        return Tasks.forResult(signIn(account))
    }

    fun signOut() {
        currentUser = null
    }

    internal fun deleteAccount(user: FirebaseUser): Task<Void> {
        // No recent sign-in is needed here; Firebase Auth can fail a delete with
        // FirebaseAuthRecentLoginRequiredException.
        val removed = synchronized(accounts) {
            val entry = accounts.entries.firstOrNull { it.value.uid == user.uid }
            if (entry != null) accounts.remove(entry.key)
            entry != null
        }
        if (!removed) {
            return Tasks.forException(userNotFound())
        }
        if (currentUser == user) {
            currentUser = null
        }
        return Tasks.forResult<Void>(null)
    }

    private fun signIn(account: Account): AuthResult {
        val user = FirebaseUser(account.uid, account.email)
        currentUser = user
        return AuthResult(user)
    }

    /** The lower-cased e-mail used as the account key, or null when it is malformed. */
    private fun checkEmail(email: String): String? {
        val trimmed = email.trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) return null
        return trimmed.lowercase(Locale.ROOT)
    }

    private fun invalidEmail() =
        FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is malformed.")

    private fun userNotFound() =
        FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "No account exists for this email address.")

    private fun newUid(): String = (UUID.randomUUID().toString() + UUID.randomUUID().toString())
        .replace("-", "").substring(0, UID_LENGTH)

    companion object {
        private const val MIN_PASSWORD_LENGTH = 6
        private const val UID_LENGTH = 28

        private val instance = FirebaseAuth()
        private val accounts = HashMap<String, Account>()
        private val sentResetEmails: MutableList<String> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** The addresses a password-reset e-mail was sent to, oldest first. */
        @JvmStatic
        val sentPasswordResetEmails: List<String>
            get() = synchronized(sentResetEmails) { ArrayList(sentResetEmails) }

        /** Removes every account and recorded e-mail and signs out; for tests. */
        @JvmStatic
        fun reset() {
            synchronized(accounts) { accounts.clear() }
            sentResetEmails.clear()
            instance.signOut()
        }
    }
}
