// Stand-in for Cloud Firestore's references (CollectionReference, DocumentReference) over the
// in-memory store of the FirebaseFirestore stand-in; each call completes its real Task at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class CollectionReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    /** A document with a new random id, not yet written. */
    fun document(): DocumentReference = DocumentReference(firestore, "$path/${autoId()}")

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, FirebaseFirestore.checkPath("$path/$documentPath", collection = false))

    /** Writes the data to a new document with a generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        reference.writeAll(DocumentValues.fieldsOf(data), merge = false)
        return Tasks.forResult(reference)
    }

    /** Every document directly in this collection, ordered by id. */
    fun get(): Task<QuerySnapshot> {
        val documents = firestore.list(path).map { (documentPath, fields) ->
            QueryDocumentSnapshot(DocumentReference(firestore, documentPath), DocumentValues.copy(fields))
        }
        return Tasks.forResult(QuerySnapshot(documents))
    }

    override fun equals(other: Any?): Boolean =
        other is CollectionReference && other.firestore === firestore && other.path == path

    override fun hashCode(): Int = path.hashCode()

    private companion object {
        const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()

        fun autoId(): String = String(CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] })
    }
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, FirebaseFirestore.checkPath("$path/$collectionPath", collection = true))

    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(this, firestore.read(path)?.let { DocumentValues.copy(it) }))

    /** Replaces the document with the data (a map or an object whose getters give the fields). */
    fun set(data: Any): Task<Void> {
        writeAll(DocumentValues.fieldsOf(data), merge = false)
        return Tasks.forResult<Void>(null)
    }

    /** With SetOptions.merge() the given fields are merged into the document, nested maps too. */
    fun set(data: Any, options: SetOptions): Task<Void> {
        writeAll(DocumentValues.fieldsOf(data), options.merge)
        return Tasks.forResult<Void>(null)
    }

    /** Changes the given fields ("a.b" reaches into a nested map); the document must exist. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val changes = data.mapValues { DocumentValues.toStored(it.value) }
        val found = firestore.locked {
            val current = firestore.read(path)
            if (current != null) {
                firestore.write(path, DocumentValues.withFieldPaths(current, changes))
            }
            current != null
        }
        if (!found) {
            return Tasks.forException(
                FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            )
        }
        return Tasks.forResult<Void>(null)
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        require(moreFieldsAndValues.size % 2 == 0) { "Missing value in call to update(). There must be an even number of arguments that alternate between field names and values" }
        val data = LinkedHashMap<String, Any?>()
        data[field] = value
        for (i in moreFieldsAndValues.indices step 2) {
            // Only String field names are taken here; Firestore also accepts FieldPath objects in
            // these pairs.
            data[moreFieldsAndValues[i] as String] = moreFieldsAndValues[i + 1]
        }
        return update(data)
    }

    /** Removes the document (its subcollections stay, as in Firestore). Deleting nothing succeeds. */
    fun delete(): Task<Void> {
        firestore.write(path, null)
        return Tasks.forResult<Void>(null)
    }

    internal fun writeAll(fields: Map<String, Any?>, merge: Boolean) {
        firestore.locked {
            val current = firestore.read(path)
            firestore.write(path, if (merge && current != null) DocumentValues.merged(current, fields) else fields)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is DocumentReference && other.firestore === firestore && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
