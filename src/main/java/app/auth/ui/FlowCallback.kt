package app.auth.ui

import C.Y_2
import N3.M_2
import account.AccountServices
import app.auth.signin.SignInErrorListener
import app.auth.signin.UiEventHandler
import camera.BannerLoader
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import listeners.SuccessListener

class FlowCallback(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val loader = target as BannerLoader
                val imageProxy = extra as Y_2
                // Codes without a raw value are skipped.
                for (barcode in value as List<r5.a_2>) {
                    val rawValue = barcode.a.d()
                    if (rawValue != null) {
                        loader.onCodeScanned(rawValue)
                    }
                }
                // The frame is closed only after every code is handled; an exception in
                // onCodeScanned would skip the close.
                imageProxy.close()
                return Unit
            }
            1 -> {
                val services = target as AccountServices
                val callback = extra as FlowCallback
                val snapshot = value as q4.x_2
                val firestore: FirebaseFirestore = services.firestore
                firestore.i_2.m()
                // Deletes every document of the snapshot in one write
                val mutations = ArrayList<w4.e_2>()
                for (document in snapshot.a() as ArrayList<q4.h_2>) {
                    val key = document.b
                    val owner = document.a
                    // Each document must come from the same Firestore instance, or the whole batch
                    // is refused before anything is written.
                    if (owner !== firestore) {
                        throw IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.")
                    }
                    mutations.add(w4.e_2(key, w4.m_2.c))
                }
                // An empty snapshot succeeds at once with no write.
                val task = if (mutations.isNotEmpty()) {
                    val clientProvider = firestore.i_2
                    // Writes are queued while holding the client provider's lock.
                    synchronized(clientProvider) {
                        clientProvider.m()
                        (clientProvider.c as s4.l_2).c(mutations)
                    }
                } else {
                    Tasks.forResult<Void?>(null)
                }
                val successHandler = UiEventHandler(callback, 1)
                task.addOnSuccessListener(SuccessListener(15, successHandler))
                    .addOnFailureListener(SuccessListener(16, callback))
                return Unit
            }
            else -> {
                val confirmed = value as Boolean
                val services = target as AccountServices
                // Deletes the user once confirmed, otherwise posts an error
                if (confirmed) {
                    val user = extra as N3.o_2
                    // The auth instance comes from the user's own app, not the default one.
                    val auth = FirebaseAuth.getInstance(E3.g_2.e((user as O3.e_2).c))
                    Preconditions.checkNotNull(user)
                    val deleteCallback = M_2(auth, user)
                    val task = auth.e.zza(user, deleteCallback)
                    val successHandler = UiEventHandler(services, 0)
                    task.addOnSuccessListener(SuccessListener(14, successHandler))
                        .addOnFailureListener(SignInErrorListener(services, 2))
                } else {
                    // The error text is a string resource chosen by its numeric id.
                    val string = services.context.getString(2132017757)
                    services.deleteAccountState.k(ErrorResult(string))
                }
                return Unit
            }
        }
    }
}
