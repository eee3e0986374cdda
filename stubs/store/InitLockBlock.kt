// Stands in for library internals: the DataStore read that runs under the coordinator lock.
package store

class InitLockBlock(@JvmField val store: StoreImpl, @JvmField val owner: Any?, @JvmField val continuation: Any?) {
    fun run(): Any? = StoreImpl.readData(store, true)
}
