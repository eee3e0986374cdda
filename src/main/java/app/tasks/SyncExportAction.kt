package app.tasks

import android.app.job.JobParameters
import app.util.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import app.totp.uploadMissingTotps
import com.renvemex.authy.ui.fragment.main.backup.workers.SyncJobService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The sync job's work: while sync is on and a user is signed in, the stored accounts that the user's
 * codes in the cloud (totps/{uid}/totps) lack are written there. The job then finishes; a failed
 * write asks for a retry.
 */
class SyncExportAction(
    val params: JobParameters?,
    val service: SyncJobService,
    val preferenceManager: PreferenceManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The job's own uid extra wins over the signed-in user.
        val uid = params?.extras?.getString("uid") ?: FirebaseAuth.getInstance().currentUser?.uid
        // No retry when there is nothing to do: sync is off or no user is known.
        if (uid == null || !preferenceManager.getPreferences().getBoolean("isSync", false)) {
            service.jobFinished(params, false)
            return
        }
        try {
            val codes = service.firestore.collection("totps").document(uid).collection("totps")
            uploadMissingTotps(codes, service.dao.getAll())
            service.jobFinished(params, false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure asks the scheduler to retry the job under its backoff.
            service.jobFinished(params, true)
        }
    }
}
