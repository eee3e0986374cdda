// Stands in for library internals: Crashlytics' crash controller and its worker queue.
package crash

import workers.SerialTaskQueue

interface CrashController {
    val workers: CrashWorkers
}

interface CrashWorkers {
    val queue: SerialTaskQueue
}
