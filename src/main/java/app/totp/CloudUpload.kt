package app.totp

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.renvemex.authy.data.room.tables.EntityTotp
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await

/** Held while the accounts are merged with the cloud copy. */
internal val cloudMergeLock = Mutex()

/**
 * Writes to the user's cloud codes ([codes], totps/{uid}/totps) each account whose secret none of
 * them holds yet: one document per account, under its document id when it has one.
 */
suspend fun uploadMissingTotps(codes: CollectionReference, totps: List<EntityTotp>) {
    // One read of the whole collection. An account is skipped when its secret is in any cloud
    // document, whatever that document's id.
    val inCloud = codes.get().await().documents.mapNotNull { it.getString("secretKey") }.toSet()
    for (totp in totps) {
        if (totp.secretKey in inCloud) continue
        // An empty docId gets a new random document id.
        val document = if (totp.docId.isNotEmpty()) codes.document(totp.docId) else codes.document()
        val fields = mapOf(
            "serviceName" to totp.serviceName,
            "secretKey" to totp.secretKey,
            "firebaseDocId" to document.id
        )
        // merge keeps fields the document already has. Each write is awaited, so one failure stops
        // the remaining uploads and reaches the caller.
        document.set(fields, SetOptions.merge()).await()
    }
}
