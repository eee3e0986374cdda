// Stand-in for Cloud Firestore's read results (DocumentSnapshot, QueryDocumentSnapshot,
// QuerySnapshot): copies of the in-memory documents at the time of the read.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    val id: String get() = reference.id

    /** The fields, or null when the document does not exist. */
    open val data: Map<String, Any?>? get() = fields?.let { DocumentValues.copy(it) }

    fun exists(): Boolean = fields != null

    /** The value at the field path ("a.b" reaches into a nested map), or null. */
    fun get(field: String): Any? = fields?.let { DocumentValues.copyValue(DocumentValues.atPath(it, field)) }

    fun getString(field: String): String? {
        val value = get(field) ?: return null
        return value as? String
            ?: throw RuntimeException("Field '$field' is not a java.lang.String")
    }

    /** The fields as a new T, filled through its setters or fields; null when there is no document. */
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { DocumentValues.toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any?> get() = super.data!!
}

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
