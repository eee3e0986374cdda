// Stands in for library internals: an observer adapter's callbacks.
package observers

interface DataObserver {
    fun accept(input: Any?)

    fun onError(e: Throwable)
}
