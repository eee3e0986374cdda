package recentlydeleted

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the recently deleted entries into the view model's state. */
class RecentlyDeletedLoadJob(
    private val viewModel: RecentlyDeletedViewModel,
    private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope and continuation go unused. Only the view model's load runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.load()
    }
}
