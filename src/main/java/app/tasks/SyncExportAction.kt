package app.tasks

import android.app.job.JobParameters
import app.util.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.SetOptions
import com.renvemex.authy.ui.fragment.main.backup.workers.SyncJobService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

/**
 * The sync job's work: while sync is on and a user is signed in, every stored account is written to
 * the user's codes in the cloud (totps/{uid}/totps), one document per account, under its document
 * id when it has one. The job then finishes; a failed write asks for a retry.
 */
class SyncExportAction(
    val params: JobParameters?,
    val service: SyncJobService,
    val preferenceManager: PreferenceManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = params?.extras?.getString("uid") ?: FirebaseAuth.getInstance().currentUser?.uid
        if (uid == null || !preferenceManager.sharedPreferences().getBoolean("isSync", false)) {
            service.jobFinished(params, false)
            return
        }
        try {
            val codes = service.firestore.collection("totps").document(uid).collection("totps")
            for (totp in service.dao.getAll()) {
                val document = if (totp.docId.isNotEmpty()) codes.document(totp.docId) else codes.document()
                val fields = mapOf(
                    "serviceName" to totp.serviceName,
                    "secretKey" to totp.secretKey,
                    "firebaseDocId" to document.id
                )
                document.set(fields, SetOptions.merge()).await()
            }
            service.jobFinished(params, false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            service.jobFinished(params, true)
        }
    }
}
