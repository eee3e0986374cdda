/*
 * Runs a background sync when the system starts this job. onStartJob builds the DAO, Firestore
 * instance, preference manager and SyncHelper, then hands the job parameters, the service and the
 * preferences to SyncExportAction on the IO dispatcher.
 */
package com.renvemex.authy.ui.fragment.main.backup.workers

import android.app.job.JobParameters
import android.app.job.JobService
import app.sync.SyncHelper
import app.tasks.SyncExportAction
import app.totp.TotpDao
import app.util.PreferenceManager
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.data.room.database.SyncDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SyncJobService : JobService() {

    lateinit var syncHelper: SyncHelper

    lateinit var dao: TotpDao

    lateinit var firestore: FirebaseFirestore


    override fun onStartJob(params: JobParameters?): Boolean {
        // All three lateinit fields are assigned before the launch below, so they are already set
        // when the background action starts.
        dao = SyncDatabase.getInstance(applicationContext).totpDao()

        firestore = FirebaseFirestore.getInstance()
        val preferenceManager = PreferenceManager(applicationContext)
        syncHelper = SyncHelper(applicationContext, 23)

        // The sync work runs off the main thread; the job stays active until it finishes.
        GlobalScope.launch(Dispatchers.IO,
            block = SyncExportAction(params, this, preferenceManager))

        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true
    }

}
