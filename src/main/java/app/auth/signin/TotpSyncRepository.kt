/*
 * Keeps twelve untyped fields that serve one of two roles, chosen by the constructor used. With
 * the no-argument constructor they hold corner treatments, sizes and edges, which build() copies
 * into a ShapeAppearanceModel. With the six-argument constructor they hold the DAOs, context,
 * auth, Firestore, preferences and three MutableLiveData channels. performAction dispatches on
 * SyncAction to restore or delete one or all recently deleted entries. Permanent deletes remove
 * matching Firestore documents under totps/{uid}/totps, matched on secretKey, before the local
 * rows. Every field is cast at each use, so a method only works on an object built for its role.
 */
package app.auth.signin

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.R
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import app.totp.TotpRepository
import app.totp.TotpDao
import app.util.PreferenceManager
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.auth.ui.SyncAction
import app.intent.WidgetUpdater
import kotlinx.coroutines.tasks.await
import com.google.firebase.firestore.DocumentSnapshot
import dao.RecentlyDeletedDao

/**
 * Holds either the parts of a shape model (see [build]) or the state used to
 * restore and purge recently deleted TOTP entries, locally and in Firestore.
 */
class TotpSyncRepository {
    /**
     * In the shape role the first four fields hold corner treatments, the next four corner sizes
     * and the last four edge treatments, in the order build() reads them.
     */
    @JvmField var recentlyDeletedDao: Any? = null
    @JvmField var totpDao: Any? = null
    @JvmField var context: Any? = null
    @JvmField var auth: Any? = null
    @JvmField var firestore: Any? = null
    @JvmField var prefs: Any? = null
    @JvmField var totpsLiveData: Any? = null
    /**
     * Set only by the no-argument constructor; in the repository role this field, rightEdge and
     * leftEdge stay null.
     */
    @JvmField var bottomLeftCornerSize: Any? = null
    @JvmField var restoreLiveData: Any? = null
    @JvmField var rightEdge: Any? = null
    @JvmField var statusLiveData: Any? = null
    @JvmField var leftEdge: Any? = null

    /**
     * Every corner gets a RoundedCornerTreatment with an AbsoluteCornerSize of 0.0f, and every
     * edge a plain EdgeTreatment.
     */
    constructor() {
        recentlyDeletedDao = shapemodel.RoundedCornerTreatment()
        totpDao = shapemodel.RoundedCornerTreatment()
        context = shapemodel.RoundedCornerTreatment()
        auth = shapemodel.RoundedCornerTreatment()
        firestore = shapemodel.AbsoluteCornerSize(0.0f)
        prefs = shapemodel.AbsoluteCornerSize(0.0f)
        totpsLiveData = shapemodel.AbsoluteCornerSize(0.0f)
        bottomLeftCornerSize = shapemodel.AbsoluteCornerSize(0.0f)
        restoreLiveData = shapemodel.EdgeTreatment()
        rightEdge = shapemodel.EdgeTreatment()
        statusLiveData = shapemodel.EdgeTreatment()
        leftEdge = shapemodel.EdgeTreatment()
    }

    /**
     * Leaves every field null; the marker value is not read.
     */
    constructor(marker: Int)

    /**
     * Repository role (built by ViewModelComponent.createViewModel): the recently deleted entries
     * and the live data that report on them.
     */
    constructor(
        recentlyDeletedDao: RecentlyDeletedDao,
        totpDao: TotpDao,
        context: Context,
        auth: FirebaseAuth,
        firestore: FirebaseFirestore,
        prefs: PreferenceManager
    ) {
        this.recentlyDeletedDao = recentlyDeletedDao
        this.totpDao = totpDao
        this.context = context
        this.auth = auth
        this.firestore = firestore
        this.prefs = prefs
        // Three separate channels: totpsLiveData for loadTotps, restoreLiveData for restoreTotp,
        // and statusLiveData for performAction, the two delete methods and saveTotp.
        totpsLiveData = MutableLiveData<Any?>()
        restoreLiveData = MutableLiveData<Any?>()
        statusLiveData = MutableLiveData<Any?>()
    }

    /**
     * Assigns the twelve fields in order: four corners, four sizes, four edges. The casts hold
     * only for an object built by the no-argument constructor or given fields of matching types.
     */
    fun build(): shapemodel.ShapeAppearanceModel {
        val model = shapemodel.ShapeAppearanceModel(0)
        model.topLeftCorner = recentlyDeletedDao as daggerhilt.ProvidesChecks
        model.topRightCorner = totpDao as daggerhilt.ProvidesChecks
        model.bottomRightCorner = context as daggerhilt.ProvidesChecks
        model.bottomLeftCorner = auth as daggerhilt.ProvidesChecks
        model.topLeftCornerSize = firestore as shapemodel.CornerSize
        model.topRightCornerSize = prefs as shapemodel.CornerSize
        model.bottomRightCornerSize = totpsLiveData as shapemodel.CornerSize
        model.bottomLeftCornerSize = bottomLeftCornerSize as shapemodel.CornerSize
        model.topEdge = restoreLiveData as shapemodel.EdgeTreatment
        model.rightEdge = rightEdge as shapemodel.EdgeTreatment
        model.bottomEdge = statusLiveData as shapemodel.EdgeTreatment
        model.leftEdge = leftEdge as shapemodel.EdgeTreatment
        return model
    }

    /**
     * LoadingState is set before the try, so that cast is outside the error handling. Any
     * exception inside the try ends as ErrorResult with the server-error string. Branches 1 and 3
     * post their own results through deleteRecentlyDeleted and purgeDeleted, which catch their own
     * network errors.
     */
    suspend fun performAction(totp: RecentlyDeleted?, action: SyncAction) {
        (statusLiveData as MutableLiveData<Any?>).setValue(LoadingState())
        try {
            val repository = recentlyDeletedDao as RecentlyDeletedDao
            // Dispatch is by ordinal, so the branches follow SyncAction's declaration order: 0
            // restores one, 1 deletes one, 2 restores all, 3 deletes all.
            when (action.ordinal) {
                // Restore a single entry
                0 -> {
                    // Restore re-inserts the entry before its recently-deleted row is removed by
                    // secret, so a failed insert keeps the row and ends in the error state; so
                    // does a null entry, which throws here.
                    totp!!
                    (totpDao as TotpDao).insertTotp(EntityTotp(0, totp.name, totp.secret))
                    repository.deleteBySecret(totp.secret)
                    (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
                    // The widget refresh runs after success is posted. If it throws, the catch
                    // replaces the SuccessResult with ErrorResult even though the restore already
                    // happened.
                    WidgetUpdater.update(
                        context as Context,
                        (auth as FirebaseAuth).currentUser?.uid,
                        prefs as PreferenceManager
                    )
                }
                // Delete a single entry permanently
                1 -> {
                    // A null entry returns without posting anything, so statusLiveData stays at
                    // LoadingState.
                    if (totp == null) {
                        return
                    }
                    deleteRecentlyDeleted(totp)
                }
                // Restore all entries
                2 -> {
                    // The entries are read once before any insert, and the table is cleared only
                    // after all of them are saved; a failed insert ends in the error state and
                    // leaves the table as it is.
                    val recentlyDeleted = repository.getRecentlyDeleted()
                    // Example: with three entries, three inserts run and then one clearDeleted. If
                    // the second insert throws, the first entry is already in the TOTP table, and
                    // all three remain in the recently deleted table.
                    for (deleted in recentlyDeleted) {
                        // Each insert uses id 0.
                        (totpDao as TotpDao).insertTotp(EntityTotp(0, deleted.name, deleted.secret))
                    }
                    repository.clearDeleted()
                    (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
                    WidgetUpdater.update(
                        context as Context,
                        (auth as FirebaseAuth).currentUser?.uid,
                        prefs as PreferenceManager
                    )
                }
                // Delete all entries permanently
                3 -> purgeDeleted()
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            (statusLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    /**
     * When signed out, only the local table is cleared, and the result carries null instead of
     * Unit. That clear is outside the try, so its exceptions reach the caller.
     */
    suspend fun purgeDeleted() {
        val uid = (auth as FirebaseAuth).currentUser?.uid
        val repository = recentlyDeletedDao as RecentlyDeletedDao
        if (uid == null) {
            repository.clearDeleted()
            (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(null))
            return
        }
        try {
            val recentlyDeleted = repository.getRecentlyDeleted()
            // One fetch of the whole user collection serves every entry; matching against
            // secretKey happens in memory.
            val snapshot = (firestore as FirebaseFirestore).collection("totps").document(uid).collection("totps").get().await()
            for (totp in recentlyDeleted) {
                // find takes the first match only, so two cloud documents with the same secret
                // lose just one per purge. Entries with no cloud copy are skipped.
                val document: DocumentSnapshot = snapshot.documents.find {
                    it.getString("secretKey") == totp.secret
                } ?: continue
                // Delete the matching cloud document
                val writeTask = document.reference.delete()
                // Deletes are awaited one at a time. A failure stops the loop with earlier
                // documents already deleted and the local table not cleared.
                writeTask.await()
            }
            repository.clearDeleted()
            (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
        } catch (e: Exception) {
            (statusLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    /**
     * Single-entry form of purgeDeleted. Signed out, it only removes the local row by secret,
     * outside the try. Signed in, it fetches the collection, deletes the first document whose
     * secretKey matches, then removes the local row.
     */
    suspend fun deleteRecentlyDeleted(totp: RecentlyDeleted) {
        val uid = (auth as FirebaseAuth).currentUser?.uid
        if (uid == null) {
            (recentlyDeletedDao as RecentlyDeletedDao).deleteBySecret(totp.secret)
            (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(null))
            return
        }
        try {
            val res = (firestore as FirebaseFirestore).collection("totps").document(uid).collection("totps").get().await()
            val document: DocumentSnapshot? = res.documents.find {
                it.getString("secretKey") == totp.secret
            }
            // A missing cloud copy is not an error; the local row is still removed and success is
            // posted.
            if (document != null) {
                // Delete the matching cloud document
                val writeTask = document.reference.delete()
                writeTask.await()
            }

            (recentlyDeletedDao as RecentlyDeletedDao).deleteBySecret(totp.secret)
            (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
        } catch (e: Exception) {
            // This is the only method that logs the exception message before reporting the error.
            Log.d("LOG_AUTHY", e.message ?: "Unknown error")
            (statusLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    /**
     * Loads the recently deleted entries, not the active TOTP list, into totpsLiveData, preceded
     * by LoadingState.
     */
    suspend fun loadTotps() {
        (totpsLiveData as MutableLiveData<Any?>).setValue(LoadingState())
        try {
            val totps = (recentlyDeletedDao as RecentlyDeletedDao).getRecentlyDeleted()
            (totpsLiveData as MutableLiveData<Any?>).setValue(SuccessResult(totps))
        } catch (e: Exception) {
            (totpsLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    /**
     * Passes the entry to the recently deleted DAO's restoredTotp and reports only to
     * restoreLiveData. It makes no TotpDao or WidgetUpdater call, unlike branch 0 of
     * performAction.
     */
    suspend fun restoreTotp(totp: RecentlyDeleted) {
        (restoreLiveData as MutableLiveData<Any?>).setValue(LoadingState())
        try {
            (recentlyDeletedDao as RecentlyDeletedDao).restoredTotp(totp)
            (restoreLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
        } catch (e: Exception) {
            (restoreLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    /**
     * No LoadingState is posted first, so statusLiveData shows only the final SuccessResult or
     * ErrorResult. The entity is inserted with whatever id it carries.
     */
    suspend fun saveTotp(totp: EntityTotp) {
        try {
            (totpDao as TotpDao).insertTotp(totp)
            (statusLiveData as MutableLiveData<Any?>).setValue(SuccessResult(Unit))
        } catch (e: Exception) {
            (statusLiveData as MutableLiveData<Any?>).setValue(ErrorResult((context as Context).getString(R.string.text_server_error)))
        }
    }

    companion object {
        @JvmStatic
        fun compatCornerSize(treatment: daggerhilt.ProvidesChecks?) {
            if (treatment is shapemodel.RoundedCornerTreatment) {
                return
            }
            if (treatment is shapemodel.CutCornerTreatment) {
                return
            }
        }
    }
}
