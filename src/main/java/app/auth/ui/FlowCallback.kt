/*
 * Acts as a one-argument callback whose behaviour is picked by kind, with target and extra cast to
 * what that kind needs. Kind 0 receives scanned barcodes, forwards each non-null raw value to a
 * ScannedCodeListener and then closes the ImageProxy. Kind 1 receives a Firestore query snapshot,
 * deletes all its documents in one batch and reports the outcome through the nested FlowCallback
 * held in extra. Any other kind receives a confirmation flag and either deletes the FirebaseUser
 * in extra or posts an error to deleteAccountState.
 */
package app.auth.ui

import camera.ImageProxy
import com.google.firebase.auth.FirebaseUser
import app.auth.account.AccountServices
import app.auth.signin.SignInErrorListener
import app.auth.signin.UiEventHandler
import camera.ScannedCodeListener
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import listeners.SuccessListener
import com.renvemex.authy.R

class FlowCallback(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val listener = target as ScannedCodeListener
                val imageProxy = extra as ImageProxy
                for (barcode in value as List<mlkit.Barcode>) {
                    val rawValue = barcode.source.rawValue()
                    if (rawValue != null) {
                        listener.onCodeScanned(rawValue)
                    }
                }
                // Closed after the loop, so it is closed even when no barcode had a raw value.
                imageProxy.close()
                return Unit
            }
            1 -> {
                val services = target as AccountServices
                val callback = extra as FlowCallback
                val snapshot = value as com.google.firebase.firestore.QuerySnapshot
                val firestore: FirebaseFirestore = services.firestore
                // Deletes every document of the snapshot in one write
                val batch = firestore.batch()
                for (document in snapshot.documents) {
                    val key = document.reference
                    val owner = key.firestore
                    // A batch can only delete references from its own Firestore instance, and a
                    // mismatch throws before anything is committed.
                    if (owner !== firestore) {
                        throw IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.")
                    }
                    batch.delete(key)
                }
                // An empty snapshot skips the commit and gets an already-completed task, so the
                // success path still runs.
                val task = if (snapshot.documents.isNotEmpty()) {
                    batch.commit()
                } else {
                    Tasks.forResult<Void?>(null)
                }
                val successHandler = UiEventHandler(callback, 1)
                // Success goes through a UiEventHandler wrapping the nested callback, and failure
                // goes straight to the nested callback.
                task.addOnSuccessListener(SuccessListener(15, successHandler))
                    .addOnFailureListener(SuccessListener(16, callback))
                return Unit
            }
            else -> {
                val confirmed = value as Boolean
                val services = target as AccountServices
                // Deletes the user once confirmed, otherwise posts an error
                if (confirmed) {
                    val user = extra as FirebaseUser
                    Preconditions.checkNotNull(user)
                    val task = user.delete()
                    val successHandler = UiEventHandler(services, 0)
                    task.addOnSuccessListener(SuccessListener(14, successHandler))
                        .addOnFailureListener(SignInErrorListener(services, 2))
                } else {
                    val message = services.context.getString(R.string.something_went_wrong)
                    services.deleteAccountState.setValue(ErrorResult(message))
                }
                return Unit
            }
        }
    }
}
