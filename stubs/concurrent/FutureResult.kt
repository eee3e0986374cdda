// Stands in for library internals: a completed future's value (Guava's ListenableFuture in the merged code).
package concurrent

class FutureResult(val value: Any?)
