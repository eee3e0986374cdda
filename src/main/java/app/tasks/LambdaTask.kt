/*
 * Wraps several unrelated deferred actions as one Function0: the type code picks how the stored
 * target is cast and what runs. The result is Unit, a Boolean or a SharedPreferences object,
 * depending on the branch. The largest branch enqueues a WorkManager continuation. It rejects
 * cycles and first enqueues unenqueued parents by recursing. Then, in one database transaction, it
 * checks prerequisites, stores each work spec with its dependencies and tags, and marks the
 * continuation enqueued. Once that is committed, it asks the schedulers to run the work. Another
 * branch clears all scheduled jobs and reschedules; the rest navigate, show an ad, open
 * preferences or move a TOTP entry to recently deleted.
 */
package app.tasks

import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTag
import com.renvemex.authy.app.App
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.ui.fragment.main.otpDetail.TotpDetailFragment
import com.renvemex.authy.ui.fragment.main.setPin.BiometricLockFragment
import com.renvemex.authy.ui.fragment.main.setPin.SetPinFragment
import androidx.room.SharedSQLiteStatement
import jobs.JobSchedulers
import jobs.SystemJobs
import kotlinx.coroutines.launch
import app.totp2.HomeViewModel
import prefs.AppPreferences
import androidx.room.RoomDatabase
import roomdb.Query
import serialization.DataSerializer
import androidx.room.EntityInsertionAdapter
import utils.popBack
import androidx.work.Data
import androidx.work.Logger
import workchecks.ContentUriChecks
import workdiagnostics.EnqueueTags
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.Schedulers

// Lambda expressions
class LambdaTask(@JvmField val target: Any, @JvmField val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            // BiometricLockFragment back navigation
            0 -> {
                (target as BiometricLockFragment).popBack()
                Unit
            }
            // SetPinFragment: whether it was opened from the main activity
            1 -> (target as SetPinFragment).arguments?.getString("from") == "main_activity"
            // WorkContinuation enqueue
            2 -> {
                val continuation = target as WorkContinuationImpl
                // Collects this chain's own ids and fails if any of them appears among the ids
                // prerequisitesFor returns. Example: allIds {a, b} with prerequisites {b} throws.
                val identifiers = HashSet<String>()
                identifiers.addAll(continuation.allIds)
                val prerequisites = WorkContinuationImpl.prerequisitesFor(continuation)
                val iterator = identifiers.iterator()
                var hasCycles: Boolean
                while (true) {
                    if (!iterator.hasNext()) {
                        identifiers.removeAll(continuation.allIds)
                        hasCycles = false
                        break
                    }
                    if (prerequisites.contains(iterator.next())) {
                        hasCycles = true
                        break
                    }
                }
                // Checking if there are cycles in this WorkContinuation
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                // Parents not enqueued yet are enqueued first, so their work is stored before it
                // is looked up as this chain's prerequisites.
                continuation.parents?.forEach { if (!it.isEnqueued) LambdaTask(it, 2).invoke() }
                val workManager = continuation.workManager
                val database: WorkDatabase = workManager.workDatabase
                val configuration = workManager.configuration
                // Everything up to setTransactionSuccessful runs in one transaction on the work
                // database. Any exception escaping before that point leaves it uncommitted, and
                // endTransaction rolls it back.
                database.beginTransaction()
                var needsScheduling = false
                try {
                    // Runs before any insert, so if it throws, nothing from this chain has been
                    // written.
                    ContentUriChecks.checkContentUriTriggerLimits(database, configuration, continuation)
                    val prerequisiteIds = WorkContinuationImpl.prerequisitesFor(continuation).toTypedArray()
                    val currentTimeMillis = System.currentTimeMillis()
                    val hasPrerequisite = prerequisiteIds.isNotEmpty()
                    val workDatabase: WorkDatabase = workManager.workDatabase
                    run enqueue@{
                        var allPrerequisitesSucceeded = true
                        var hasCancelledPrerequisites = false
                        var hasFailedPrerequisites = false
                        if (hasPrerequisite) {
                            for (id in prerequisiteIds) {
                                val prerequisite = workDatabase.workSpecDao().getWorkSpec(id)
                                // A missing prerequisite stops the whole chain: no work is
                                // inserted and needsScheduling stays false. Even so, the
                                // continuation is still marked enqueued and the transaction
                                // committed.
                                if (prerequisite == null) {
                                    Logger.get().debug(EnqueueTags.TAG, "Prerequisite $id doesn't exist; not enqueuing")
                                    needsScheduling = false
                                    return@enqueue
                                }
                                // ordinal + 1 turns WorkInfo.State, declared ENQUEUED, RUNNING,
                                // SUCCEEDED, FAILED, BLOCKED, CANCELLED, into 1-based codes: 3 is
                                // SUCCEEDED, 4 FAILED and 6 CANCELLED. allPrerequisitesSucceeded
                                // stays true only if every prerequisite is SUCCEEDED.
                                val state = prerequisite.state.ordinal + 1
                                allPrerequisitesSucceeded = allPrerequisitesSucceeded and (state == 3)
                                if (state == 4) {
                                    hasFailedPrerequisites = true
                                } else if (state == 6) {
                                    hasCancelledPrerequisites = true
                                }
                            }
                        }
                        val isNamed = !TextUtils.isEmpty(null)
                        if (isNamed && !hasPrerequisite) {
                            workDatabase.workSpecDao()
                            Query.acquire(1, "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                                .bindString(1, null)
                            throw NullPointerException()
                        }
                        needsScheduling = false
                        for (work in continuation.work) {
                            var workSpec = work.workSpec
                            // The state is overridden only when some prerequisite has not
                            // succeeded: FAILED wins over CANCELLED, and CANCELLED over BLOCKED.
                            // Example: prerequisites SUCCEEDED and RUNNING give BLOCKED; adding a
                            // CANCELLED one gives CANCELLED; adding a FAILED one gives FAILED.
                            // When all succeeded, or there are none, the spec keeps its state and
                            // gets the current time as lastEnqueueTime.
                            if (hasPrerequisite && !allPrerequisitesSucceeded) {
                                if (hasFailedPrerequisites) {
                                    workSpec.state = androidx.work.WorkInfo.State.FAILED
                                } else if (hasCancelledPrerequisites) {
                                    workSpec.state = androidx.work.WorkInfo.State.CANCELLED
                                } else {
                                    workSpec.state = androidx.work.WorkInfo.State.BLOCKED
                                }
                            } else {
                                workSpec.lastEnqueueTime = currentTimeMillis
                            }
                            // needsScheduling turns true if any stored spec is still ENQUEUED;
                            // blocked, failed or cancelled work does not set it.
                            if (workSpec.state == androidx.work.WorkInfo.State.ENQUEUED) {
                                needsScheduling = true
                            }
                            val workSpecDao = workDatabase.workSpecDao()
                            val hasDelegateName = workSpec.input.hasKey("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
                            val hasPackageName = workSpec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
                            val hasClassName = workSpec.input.hasKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")
                            // Wraps remote workers into the delegating worker
                            if (!hasDelegateName && hasPackageName && hasClassName) {
                                val builder = Data.Builder()
                                val input = workSpec.input
                                builder.putAll(input.values)
                                val workerClassName = workSpec.workerClassName
                                val values = builder.values as LinkedHashMap<String, Any?>
                                values["androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"] =
                                    workerClassName
                                val data = Data(values)
                                DataSerializer.serialize(data)
                                workSpec = WorkSpec.b(workSpec, "androidx.work.multiprocess.RemoteListenableDelegatingWorker", data)
                            }
                            // Each insert opens its own transaction on the DAO's RoomDatabase. If
                            // insert throws, setTransactionSuccessful is skipped, and
                            // endTransaction ends that transaction unsuccessfully before the
                            // exception propagates.
                            val specDatabase = workSpecDao.database as RoomDatabase
                            specDatabase.assertNotSuspendingTransaction()
                            specDatabase.beginTransaction()
                            try {
                                (workSpecDao.insertAdapter as EntityInsertionAdapter<Any?>).insert(workSpec)
                                specDatabase.setTransactionSuccessful()
                            } finally {
                                specDatabase.endTransaction()
                            }
                            val id = work.id
                            // One Dependency row is stored per prerequisite for each work item, so
                            // n items and m prerequisites give n*m rows, each naming the item's id
                            // first.
                            if (hasPrerequisite) {
                                for (prerequisiteId in prerequisiteIds) {
                                    val workId = id.toString()
                                    val dependency = Dependency(workId, prerequisiteId)
                                    val dependencyDao = workDatabase.dependencyDao()
                                    val dependencyDatabase = dependencyDao.database as RoomDatabase
                                    dependencyDatabase.assertNotSuspendingTransaction()
                                    dependencyDatabase.beginTransaction()
                                    try {
                                        (dependencyDao.insertAdapter as EntityInsertionAdapter<Any?>).insert(dependency)
                                        dependencyDatabase.setTransactionSuccessful()
                                    } finally {
                                        dependencyDatabase.endTransaction()
                                    }
                                }
                            }
                            val workTagDao = workDatabase.workTagDao()
                            val workId = id.toString()
                            // One WorkTag row is stored per tag, keyed by the tag and this item's
                            // id; work with no tags stores none.
                            for (tag in work.tags) {
                                val workTag = WorkTag(tag, workId)
                                val tagDatabase = workTagDao.database as RoomDatabase
                                tagDatabase.assertNotSuspendingTransaction()
                                tagDatabase.beginTransaction()
                                try {
                                    (workTagDao.insertAdapter as EntityInsertionAdapter<Any?>).insert(workTag)
                                    tagDatabase.setTransactionSuccessful()
                                } finally {
                                    tagDatabase.endTransaction()
                                }
                            }
                            if (isNamed) {
                                workDatabase.workNameDao()
                                WorkName("", id.toString())
                                throw NullPointerException()
                            }
                        }
                    }
                    continuation.enqueued = true
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Runs only after endTransaction, and is skipped when no stored spec ended up
                // ENQUEUED.
                if (needsScheduling) {
                    Schedulers.schedule(configuration, workManager.workDatabase, workManager.schedulers)
                }
                Unit
            }
            // Cancels pending jobs, resets the scheduled state and schedules the work again
            3 -> {
                val workManager = target as WorkManagerImpl
                val context = workManager.context
                // On API 34 and up, the scheduler from JobSchedulers.getWorkManagerJobScheduler is
                // cleared with cancelAll first. Then every job that SystemJobs.getPendingJobs
                // lists on the system JobScheduler is cancelled by id; a null or empty list
                // cancels nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    JobSchedulers.getWorkManagerJobScheduler(context).cancelAll()
                }
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                val pendingJobs = SystemJobs.getPendingJobs(context, jobScheduler)
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (jobInfo in pendingJobs) {
                        SystemJobs.cancelJob(jobScheduler, jobInfo.id)
                    }
                }
                val workDatabase: WorkDatabase = workManager.workDatabase
                val workSpecDao = workDatabase.workSpecDao()
                val database = workSpecDao.database as RoomDatabase
                database.assertNotSuspendingTransaction()
                // The shared statement is acquired outside the transaction and released in the
                // outer finally, so it is returned even when the update or the commit throws.
                // Rescheduling starts only after the reset has been committed.
                val statement: SharedSQLiteStatement = workSpecDao.resetScheduledState as SharedSQLiteStatement
                val sqliteStatement = statement.acquire()
                try {
                    database.beginTransaction()
                    try {
                        sqliteStatement.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    statement.release(sqliteStatement)
                }
                Schedulers.schedule(workManager.configuration, workDatabase, workManager.schedulers)
                Unit
            }
            // AppOpenAdManager show
            4 -> {
                (target as App).appOpenAdManager.showAdIfAvailable()
                Unit
            }
            // App SharedPreferences
            5 -> ((target as AppPreferences).context as Context).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            // TotpDetailFragment: adds the entry to recently deleted, then deletes it by its secret
            else -> {
                // The entry is first recorded in recently deleted with id 0 and the fragment's
                // name, secret and firebaseDocId, then deleted by secret. These are two separate
                // launches on viewModelScope, so this code does not make the delete wait for the
                // insert. Both are cancelled if the view model is cleared.
                val fragment = target as TotpDetailFragment
                val viewModelLazy = fragment.viewModelLazy
                val viewModel = viewModelLazy.value as HomeViewModel
                val recentlyDeleted = RecentlyDeleted(0, fragment.name, fragment.secret, fragment.firebaseDocId)
                viewModel.viewModelScope.launch { viewModel.insertRecentlyDeleted(recentlyDeleted) }
                val detailViewModel = viewModelLazy.value as HomeViewModel
                val secret = fragment.secret
                detailViewModel.viewModelScope.launch { detailViewModel.deleteTotp(secret) }
                Unit
            }
        }
    }
}
