// Stand-in for Cloud Firestore's error type; the in-memory store fails a Task with it when a write
// needs a document that is not there.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    /**
     * Only NOT_FOUND here; Firestore's Code also has PERMISSION_DENIED, UNAVAILABLE and more.
     */
    enum class Code { NOT_FOUND }
}
