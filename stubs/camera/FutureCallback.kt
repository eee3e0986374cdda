// Stands in for library internals: CameraX's future callback.
package camera

interface FutureCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(e: Throwable?)
}
