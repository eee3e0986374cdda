package workdiagnostics

import androidx.work.Logger

/** The log tag of WorkManager's enqueue step. */
object EnqueueTags {
    /**
     * Prefixed in the same way as WorkManager's own log tags.
     */
    @JvmField
    val TAG: String = Logger.tagWithPrefix("EnqueueRunnable")
}
