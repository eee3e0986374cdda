// Stands in for library internals: a resource closed when a future fails (DelegatingHandler kind 1).
package common

interface ClosableResource {
    fun close()
}
