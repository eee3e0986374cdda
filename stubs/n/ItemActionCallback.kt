// Stands in for library internals: RecyclerView's view-info processing callback.
package n

interface ItemActionCallback
