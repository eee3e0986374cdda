package jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.work.impl.background.systemjob.SystemJobService

/** The system job scheduler WorkManager schedules its jobs with. */
object JobSchedulers {
    /**
     * If the service is null, the cast throws rather than returning null.
     */
    fun getWorkManagerJobScheduler(context: Context): JobScheduler =
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
}

/** WorkManager's jobs among the scheduler's pending jobs, and their cancelling. */
object SystemJobs {
    fun getPendingJobs(context: Context, jobScheduler: JobScheduler): List<JobInfo>? {
        val service = ComponentName(context, SystemJobService::class.java)
        // Keeps only jobs whose service is WorkManager's SystemJobService; the app's other jobs
        // are left out.
        return jobScheduler.allPendingJobs.filter { it.service == service }
    }

    fun cancelJob(jobScheduler: JobScheduler, id: Int) {
        jobScheduler.cancel(id)
    }
}
