// Stand-in for Firebase's common exception base (com.google.firebase.FirebaseException), the parent
// of the Auth and Firestore errors the stand-ins fail their Tasks with.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
