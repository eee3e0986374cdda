// Stands in for library internals: Crashlytics' wait for a task from the crashing thread.
package crash

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit

object TaskAwaiter {
    fun <T> await(task: Task<T>): T = Tasks.await(task, 4, TimeUnit.SECONDS)
}
