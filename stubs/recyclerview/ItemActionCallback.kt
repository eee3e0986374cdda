// Stands in for library internals: RecyclerView's view-info processing callback.
package recyclerview

interface ItemActionCallback
