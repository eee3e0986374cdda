// Stands in for library internals: androidx.concurrent's CallbackToFutureAdapter.Resolver, which is given
// the completer and returns a description.
package a0

import androidx.concurrent.futures.CallbackToFutureAdapter

interface j {
    fun j(completer: CallbackToFutureAdapter.Completer<Any?>?): Any?
}
