package concurrent

/** Guava's ListenableFuture under the name the merged code uses. */
typealias ListenableFuture<V> = com.google.common.util.concurrent.ListenableFuture<V>
