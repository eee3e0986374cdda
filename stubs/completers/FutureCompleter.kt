// Stands in for library internals: CameraX's holder of a request's future.
package completers

import com.google.common.util.concurrent.ListenableFuture

class FutureCompleter(val future: ListenableFuture<Any?>)
