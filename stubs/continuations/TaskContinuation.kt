// Stands in for library internals: Crashlytics' continuation that runs the next queued job once the tail
// task is done.
package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable

class TaskContinuation(private val job: Callable<Task<Void?>>, private val kind: Int) : Continuation<Void?, Task<Void?>> {
    override fun then(task: Task<Void?>): Task<Void?> = job.call()
}
