// Stands in for library internals: Crashlytics' serial worker: jobs chain on the tail task under the lock.
package workers

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class SerialTaskQueue(@JvmField val executor: Executor) {
    @JvmField
    val lock = Any()

    @JvmField
    var tail: Task<Void?> = Tasks.forResult(null)
}
