// Stands in for library internals: one product of a Play Billing product query, keyed by its id.
package app.wrappers

abstract class ProductEntry {
    abstract fun getKey(): String?
}
