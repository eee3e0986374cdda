// Stands in for library internals: a DataStore over an in-memory value.
package store

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * readData wraps the in-memory value in a new StoreState, and Coordinator runs such reads one at a
 * time under a Mutex.
 */
class StoreImpl(initial: Any?) {
    @JvmField
    var value: Any? = initial

    @JvmField
    val cache: Cache = Cache()

    private val coordinator = Coordinator()

    fun coordinator(): Coordinator = coordinator

    class Cache {
        var state: Any? = null

        fun tryUpdate(newState: Any?) {
            state = newState
        }
    }

    class Coordinator {
        private val mutex = Mutex()

        suspend fun lock(block: InitLockBlock): Any? = mutex.withLock { block.run() }
    }

    companion object {
        @JvmStatic
        fun readData(store: StoreImpl, locked: Boolean): Any? = StoreState(store.value)
    }
}
