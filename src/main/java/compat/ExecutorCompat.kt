package compat

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** The main-thread executor of a context (ContextCompat.getMainExecutor). */
object ExecutorCompat {
    /**
     * Runnables posted to this executor run on the context's main looper, so they may touch views.
     */
    fun getMainExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
