// Stand-in for Cloud Firestore's WriteBatch: deletes gathered and applied together, in one step on
// the in-memory store, when commit() is called.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val deletes = ArrayList<DocumentReference>()
    private var committed = false

    fun delete(documentRef: DocumentReference): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        require(documentRef.firestore === firestore) {
            "Provided document reference is from a different Cloud Firestore instance."
        }
        deletes.add(documentRef)
        return this
    }

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        firestore.locked { deletes.forEach { firestore.write(it.path, null) } }
        // Done at once here; Firestore's task waits for the backend's acceptance.
        return Tasks.forResult<Void>(null)
    }
}
