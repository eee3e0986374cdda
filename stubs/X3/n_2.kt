// Stands in for library internals: the Crashlytics controller (m: its report sender, e: its id holder,
// q: the task completed when unsent reports are handled).
package X3

import com.google.android.gms.tasks.TaskCompletionSource

interface ReportSender {
    fun z(settings: Any?, id: Any?)
}

interface IdHolder {
    val a: Any?
}

interface n_2 {
    val m: ReportSender
    val e: IdHolder
    val q: TaskCompletionSource<Any?>

    companion object {
        @JvmStatic
        fun a(controller: n_2) {
        }
    }
}
