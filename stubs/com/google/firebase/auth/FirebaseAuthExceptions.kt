// Stand-in for Firebase Auth's error types: the in-memory FirebaseAuth fails its Tasks with these.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** errorCode names the failure ("ERROR_USER_NOT_FOUND", "ERROR_WRONG_PASSWORD", ...). */
open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** A malformed e-mail or a wrong password. */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** No account for the e-mail, or the account was deleted. */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** Another account already uses the e-mail. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** The password is shorter than the 6 characters an account needs; reason says why. */
class FirebaseAuthWeakPasswordException(errorCode: String, message: String, val reason: String?) :
    FirebaseAuthInvalidCredentialsException(errorCode, message)
