/*
 * Holds several unrelated behaviours picked by the constructor, keeping their state in four
 * untyped slots that each method casts to the layout it expects. Built from a RoomDatabase, it
 * runs TOTP and recently deleted table operations through CoroutinesRoom. Built with mode 12, it
 * schedules, pauses and advances transient bar records on a main-looper Handler under a lock
 * object. The four-argument constructor serves the analytics latch, session hand-off, one-time
 * initialization and reCAPTCHA retry paths. The DAO-based constructor fills the repository fields,
 * which publish account loads and deletes through LiveData.
 */
package app.totp

import analytics.EventLogger
import analytics.EventReceiver

import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import callbacks.MessageCallback

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzadr
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.R
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.auth.ui.AuthState
import app.auth.ui.ErrorResult
import app.auth.ui.LoadingState
import app.auth.ui.SuccessResult
import app.util.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import dao.RecentlyDeletedDao
import kotlinx.coroutines.tasks.await

import crash.AppExceptionLogger

import dao.DaoCallable
import dao.DaoHelper
import dao.InsertAdapter
import dao.StatementAdapter

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

import logging.CrashLogger

import recaptcha.RecaptchaClient

import session.Session

import sessionhost.SessionHost

import snackbar.BarCallback
import snackbar.BarRecord
import snackbar.TransientBar

import store.InitLockBlock
import store.StoreImpl
import store.StoreState

/**
 * Implements Continuation for the reCAPTCHA retry in then, and EventReceiver and EventLogger for
 * the latch handshake between logEvent and onEvent.
 */
class TotpRepository : Continuation<Any?, Any?>, EventReceiver, EventLogger {

    // Shared slots; what each one holds depends on the constructor used
    @JvmField
    var first: Any? = null

    /**
     * In mode 12 this is the main-looper Handler that carries bar timeout messages; the Room
     * constructors put the insert adapter here.
     */
    @JvmField
    var second: Any? = null

    /**
     * For bar handling this is the record currently shown; setSession treats it as the stored
     * Session and runInitialization as the list of init tasks.
     */
    @JvmField
    var third: Any? = null

    /**
     * For bar handling this is the record queued next; logEvent keeps its CountDownLatch here only
     * while it waits.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Mode 12 gives a plain object to lock on and a main-looper Handler whose callback is a
     * MessageCallback bound to this instance; any other mode leaves an empty list in second and an
     * empty string in fourth.
     */
    constructor(mode: Int) {
        when (mode) {
            12 -> {
                first = Any()
                second = Handler(Looper.getMainLooper(), MessageCallback(this, 4))
            }
            else -> {
                first = null
                second = ArrayList<Any?>()
                third = null
                fourth = ""
            }
        }
    }

    /**
     * Stores the four values unchecked; whichever method is called later decides how each one is
     * cast.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Mode 8 and every other mode both keep the database in first with one insert adapter and two
     * statement adapters, differing only in the arguments passed to those adapters.
     */
    constructor(database: RoomDatabase, mode: Int) {
        when (mode) {
            8 -> {
                first = database
                second = InsertAdapter(database, 9)
                third = StatementAdapter(database, 25)
                fourth = StatementAdapter(database, 26)
            }
            else -> {
                first = database
                second = InsertAdapter(database, 7)
                third = StatementAdapter(database, 21)
                fourth = StatementAdapter(database, 22)
            }
        }
    }

    /**
     * Leaves all four slots null and the lateinit fields unset.
     */
    constructor()

    companion object {
        @JvmField
        var instance: TotpRepository? = null

        @JvmStatic
        fun getInstance(): TotpRepository {
            if (instance == null) {
                instance = TotpRepository(12)
            }
            return instance!!
        }
    }

    suspend fun insert(totp: EntityTotp): Any? {
        return DaoHelper.insert(this, totp)
    }

    /**
     * The true argument runs the callable inside a Room transaction on the database held in first.
     */
    suspend fun deleteBySecretKey(secretKey: String): Any? {
        val callable = DaoCallable(7, this, secretKey)
        return CoroutinesRoom.execute(first as RoomDatabase, true, callable)
    }

    suspend fun delete(totp: EntityTotp): Any? {
        val callable = DaoCallable(6, this, totp)
        return CoroutinesRoom.execute(first as RoomDatabase, true, callable)
    }

    /**
     * While the record's callback is still reachable, drops the record's pending timeout messages
     * and posts message 1, carrying the event as arg1, to TransientBar's handler for the callback
     * owner. If the reference is cleared it returns false and leaves the timeouts in place.
     */
    fun dispatchMessage(record: BarRecord, event: Int): Boolean {
        val callback = record.callback.get() as BarCallback?
        if (callback != null) {
            (second as Handler).removeCallbacksAndMessages(record)
            val handler = TransientBar.handler
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.owner))
            return true
        }
        return false
    }

    suspend fun get(secretKey: String): Any? {
        // The argument count passed to acquire, 1 here, matches the single placeholder bound on
        // the next line.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM table_totp WHERE secretKey = ?", 1)
        query.bindString(1, secretKey)
        // With a CancellationSignal, Room can stop the read if the calling coroutine is cancelled;
        // reads run outside a transaction.
        val signal = CancellationSignal()
        val callable = QueryCallable(this, query, 0)
        return CoroutinesRoom.execute(first as RoomDatabase, false, signal, callable)
    }

    suspend fun updateByKey(key: String, value: String): Any? {
        // UpdateCallable receives the value before the key, the reverse of this method's parameter
        // order.
        val callable = UpdateCallable(this, value, key, 1)
        return CoroutinesRoom.execute(first as RoomDatabase, true, callable)
    }

    suspend fun getAll(): Any? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM table_totp", 0)
        val signal = CancellationSignal()
        val callable = QueryCallable(this, query, 1)
        return CoroutinesRoom.execute(first as RoomDatabase, false, signal, callable)
    }

    override fun onEvent(bundle: Bundle?, name: String?) {
        // A latch exists only while logEvent waits, so events arriving outside that window are
        // ignored, and only events named _ae count it down.
        val latch = fourth as CountDownLatch?
        if (latch == null) {
            return
        }
        if ("_ae" == name) {
            latch.countDown()
        }
    }

    /**
     * With no init tasks, or an empty list, the data is read directly; otherwise InitLockBlock
     * runs under the store coordinator's lock. Either way the resulting state is offered to the
     * store cache through tryUpdate.
     */
    suspend fun runInitialization() {
        val initTasks = third as List<*>?
        val store = fourth as StoreImpl
        val state: StoreState = if (initTasks == null || initTasks.isEmpty()) {
            StoreImpl.readData(store, false) as StoreState
        } else {
            val coordinator = store.coordinator()
            coordinator.lock(InitLockBlock(store, this, null)) as StoreState
        }
        store.cache.tryUpdate(state)
    }

    suspend fun getRecentlyDeleted(): Any? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM table_recently_deleted", 0)
        val signal = CancellationSignal()
        // Unlike get and getAll, this read goes through ListQueryCallable.
        val callable = ListQueryCallable(this, query, 1)
        return CoroutinesRoom.execute(first as RoomDatabase, false, signal, callable)
    }

    fun isCurrent(callback: BarCallback?): Boolean {
        // Compares by identity with the callback referenced by the current record, so a null
        // callback or a cleared reference never matches.
        val current = third as BarRecord?
        return current != null && callback != null && current.callback.get() === callback
    }

    override fun logEvent(bundle: Bundle?) {
        // Serialized on the lock in third so only one latch exists at a time; the wait is up to
        // 500 units of the TimeUnit held in second.
        synchronized(third!!) {
            val logger = CrashLogger.instance
            logger.debug("Logging event _ae to Firebase Analytics with params $bundle")
            // The latch is published before the event is forwarded so that an _ae callback
            // arriving during the forwarding call already finds it.
            fourth = CountDownLatch(1)
            (first as AppExceptionLogger).logEvent(bundle)
            logger.debug("Awaiting app exception callback from Analytics...")
            try {
                if ((fourth as CountDownLatch).await(500, second as TimeUnit)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            // Cleared whether the wait succeeded, timed out or was interrupted, so later onEvent
            // calls do nothing.
            fourth = null
        }
    }

    fun setSession(session: Session) {
        val empty: Boolean
        // Only the first session is kept; later calls return early without notifying anyone.
        synchronized(first!!) {
            if (third as Session? != null) {
                return
            }
            third = session
            empty = (second as HashSet<*>).isEmpty()
        }
        // The listener is called outside the lock, and only if the set in second was empty when
        // the session was stored.
        if (empty) {
            (fourth as SessionHost).sessionListener.onSession(session)
        }
    }

    fun cancelPending(callback: BarCallback?) {
        synchronized(first!!) {
            // Pauses the current record only if it belongs to this callback, removing its queued
            // timeout messages; calling it again while paused changes nothing.
            if (isCurrent(callback)) {
                val current = third as BarRecord
                if (!current.paused) {
                    current.paused = true
                    (second as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    fun resumePending(callback: BarCallback?) {
        synchronized(first!!) {
            // Clears the pause and schedules a fresh full timeout for the current record; nothing
            // happens when it is not paused or not current.
            if (isCurrent(callback)) {
                val current = third as BarRecord
                if (current.paused) {
                    current.paused = false
                    scheduleTimeout(current)
                }
            }
        }
    }

    // Runs the initialization once; the mutex keeps concurrent callers out
    @Suppress("UNCHECKED_CAST")
    suspend fun drainTask() {
        // The first check skips the mutex once initialization is done; the second, after locking,
        // stops a caller that waited while another caller finished.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val mutex = first as Mutex
        mutex.lock()
        try {
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            runInitialization()
            (second as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            // Unlocking in finally means a throwing runInitialization frees the mutex and leaves
            // the deferred incomplete, so the next caller tries again.
            mutex.unlock()
        }
    }

    fun scheduleTimeout(record: BarRecord) {
        var duration = record.duration
        // A duration of -2 returns without scheduling anything or removing existing messages.
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            // -1 becomes 1500 ms and 0 or any other negative becomes 2750 ms; positive values are
            // used as given, so -1 posts message 0 after 1500 ms.
            duration = if (duration == -1) 1500 else 2750
        }
        val handler = second as Handler
        // Earlier messages for the record are removed first, so rescheduling replaces rather than
        // adds a timeout.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    fun dispatchNext() {
        val next = fourth as BarRecord?
        if (next != null) {
            // Promotes the queued record to current and empties the queue slot; if its callback is
            // gone the current slot is cleared again, otherwise message 0 goes to TransientBar's
            // handler for the callback owner.
            third = next
            fourth = null
            val callback = next.callback.get() as BarCallback?
            if (callback != null) {
                val handler = TransientBar.handler
                handler.sendMessage(handler.obtainMessage(0, callback.owner))
            } else {
                third = null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        var result = task
        // Preconditions.checkNotNull throws if a failed task carries no exception; only failures
        // that zzadr.zzc accepts lead to a retry.
        if (!task.isSuccessful && zzadr.zzc(Preconditions.checkNotNull(task.exception))) {
            val tenant = first as String?
            if (false) {
                Log.i(
                    "RecaptchaCallWrapper",
                    "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant $tenant"
                )
            }
            val forceRefresh = true
            val action = third as RecaptchaAction?
            result = (second as RecaptchaClient).getToken(tenant, forceRefresh, action)
                .continueWithTask(fourth as Continuation<Any?, Task<Any?>>)
        }
        return result
    }

    // Repository role: the accounts of the signed-in user, kept in the local tables and, when
    // sync is on, read from the user's cloud copy.
    lateinit var totpDao: TotpDao
    lateinit var recentlyDeletedDao: RecentlyDeletedDao
    lateinit var context: Context
    lateinit var firestore: FirebaseFirestore
    lateinit var firebaseAuth: FirebaseAuth
    lateinit var preferences: PreferenceManager

    /** The accounts: loading, then a success holding a List<EntityTotp>, or an error. */
    val totpsState = MutableLiveData<AuthState>()

    /** The outcome of deleting an account. */
    val deleteState = MutableLiveData<AuthState>()

    /** Failures of the other writes (moving an account to the recently deleted list). */
    val syncState = MutableLiveData<AuthState>()

    /**
     * Only this constructor sets the lateinit fields; the four slots stay null, so the DAO and bar
     * methods fail on instances built this way.
     */
    constructor(
        totpDao: TotpDao,
        recentlyDeletedDao: RecentlyDeletedDao,
        context: Context,
        firestore: FirebaseFirestore,
        auth: FirebaseAuth,
        prefs: PreferenceManager
    ) {
        this.totpDao = totpDao
        this.recentlyDeletedDao = recentlyDeletedDao
        this.context = context
        this.firestore = firestore
        this.firebaseAuth = auth
        this.preferences = prefs
    }

    /**
     * Every failure path posts this same localized text; the caught exception itself is not passed
     * on.
     */
    private fun serverError(): String = context.getString(R.string.text_server_error)

    /** The documents of the user's accounts in the cloud, one per account. */
    fun cloudTotps(uid: String): CollectionReference =
        firestore.collection("totps").document(uid).collection("totps")

    suspend fun getLocalTotps() {
        // postValue lets this run off the main thread; if both values are posted before the main
        // thread runs, observers may see only the last one.
        totpsState.postValue(LoadingState())
        try {
            totpsState.postValue(SuccessResult(totpDao.getAll()))
        } catch (e: Exception) {
            totpsState.postValue(ErrorResult(serverError()))
        }
    }

    /**
     * Adds the cloud accounts that this device lacks (and that are not waiting in the recently
     * deleted list) to the local table, uploads the local accounts that the cloud lacks, then shows
     * the local table. When the cloud cannot be read the local accounts are shown and the error is
     * reported on syncState. One merge runs at a time, so two loads never add the same account twice.
     */
    suspend fun getRemoteTotps(uid: String) {
        totpsState.postValue(LoadingState())
        cloudMergeLock.lock()
        try {
            // A failed cloud read throws into the catch before any local row is changed.
            val snapshot = cloudTotps(uid).get().await()
            // Local and deleted keys are read once before the loop, and a cloud account is skipped
            // when its secret is in either set.
            val local = totpDao.getAll().map { it.secretKey }.toSet()
            val deleted = recentlyDeletedDao.getRecentlyDeleted().map { it.secret }.toSet()
            for (document in snapshot.documents) {
                // Documents without a secretKey are skipped, and a missing serviceName becomes an
                // empty name.
                val secret = document.getString("secretKey") ?: continue
                if (secret in local || secret in deleted) continue
                val name = document.getString("serviceName") ?: ""
                totpDao.insertTotp(EntityTotp(0, name, secret, document.id))
            }
            // Rereads the table so that the upload compares against the accounts just inserted as
            // well.
            uploadMissingTotps(cloudTotps(uid), totpDao.getAll())
        } catch (e: Exception) {
            // The error goes to syncState rather than totpsState, so the local list below is still
            // shown.
            syncState.postValue(ErrorResult(serverError()))
        } finally {
            cloudMergeLock.unlock()
        }
        // Runs after the lock is released, on success and on failure alike.
        getLocalTotps()
    }

    /** Keeps a removed account in the recently deleted list, from where it can be restored. */
    suspend fun insertRecentlyDeleted(totp: RecentlyDeleted) {
        try {
            recentlyDeletedDao.insertRecentlyDeleted(totp)
        } catch (e: Exception) {
            // A failed insert is reported on syncState and not rethrown, so the caller continues
            // as if it succeeded.
            syncState.postValue(ErrorResult(serverError()))
        }
    }

    /** Removes the account from the local table; its cloud copy goes when it is purged. */
    suspend fun deleteTotp(secretKey: String) {
        deleteState.postValue(LoadingState())
        try {
            // Only the local row is removed; totpsState is not refreshed here, so observers reload
            // the list themselves.
            totpDao.deleteBySecretKey(secretKey)
            deleteState.postValue(SuccessResult(Unit))
        } catch (e: Exception) {
            deleteState.postValue(ErrorResult(serverError()))
        }
    }

    /** The local accounts whose name contains the query, ignoring case. */
    suspend fun searchTotps(query: String): List<EntityTotp> =
        totpDao.getAll().filter { it.serviceName.contains(query.trim(), ignoreCase = true) }
}
