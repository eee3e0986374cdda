// Stands in for library internals: the Crashlytics controller (its report sender, its id holder and
// the task completed when unsent reports are handled).
package crash

import com.google.android.gms.tasks.TaskCompletionSource

interface ReportSender {
    fun send(settings: Any?, id: Any?)
}

interface IdHolder {
    val id: Any?
}

interface CrashReportController {
    val reportSender: ReportSender
    val idHolder: IdHolder
    val unsentReportsHandled: TaskCompletionSource<Any?>

    companion object {
        @JvmStatic
        fun a(controller: CrashReportController) {
        }
    }
}
