// Stand-in for Cloud Firestore (FirebaseFirestore): documents held in memory by their path
// ("users/<uid>", "totps/<uid>/items/<id>"), in one store for the whole process, so they outlive an
// app restart inside one test run. reset() empties it. Every read and write answers through a real
// play-services Task.
package com.google.firebase.firestore

import java.util.TreeMap

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, checkPath(collectionPath, collection = true))

    fun document(documentPath: String): DocumentReference =
        DocumentReference(this, checkPath(documentPath, collection = false))

    fun batch(): WriteBatch = WriteBatch(this)

    // The store: document path to its fields, sorted so that a collection lists by document id.
    internal fun read(path: String): Map<String, Any?>? = synchronized(store) { store[path] }

    internal fun write(path: String, fields: Map<String, Any?>?) {
        synchronized(store) {
            if (fields == null) store.remove(path) else store[path] = fields
        }
    }

    /** Documents directly inside the collection, by id. */
    internal fun list(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        synchronized(store) {
            store.subMap("$collectionPath/", "$collectionPath/\uffff").entries
                .filter { it.key.indexOf('/', collectionPath.length + 1) < 0 }
                .map { it.key to it.value }
        }

    internal fun <T> locked(block: () -> T): T = synchronized(store) { block() }

    companion object {
        private val instance = FirebaseFirestore()
        private val store = TreeMap<String, Map<String, Any?>>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Removes every document; for tests. */
        @JvmStatic
        fun reset() {
            synchronized(store) { store.clear() }
        }

        /** A collection path has an odd number of segments, a document path an even number. */
        internal fun checkPath(path: String, collection: Boolean): String {
            val segments = path.trim('/').split('/')
            require(segments.none { it.isEmpty() }) { "Invalid path ($path). Paths must not contain // in them." }
            val isCollection = segments.size % 2 == 1
            require(isCollection == collection) {
                if (collection) {
                    "Invalid collection reference. Collection references must have an odd number of segments, " +
                        "but $path has ${segments.size}"
                } else {
                    "Invalid document reference. Document references must have an even number of segments, " +
                        "but $path has ${segments.size}"
                }
            }
            return segments.joinToString("/")
        }
    }
}
