// Stands in for library internals: CameraX's holder of a request's future.
package completers

import concurrent.ListenableFuture

class FutureCompleter(val future: ListenableFuture<Any?>)
