// Stands in for library internals: Crashlytics' job that writes a crash report; nothing is written here.
package crash

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import crashsettings.SettingsProvider
import java.util.concurrent.Callable

class UncaughtExceptionTask(
    val controller: CrashController,
    val timeMillis: Long,
    val error: Throwable,
    val thread: Thread,
    val settings: SettingsProvider,
) : Callable<Task<Void?>> {
    override fun call(): Task<Void?> = Tasks.forResult(null)
}
