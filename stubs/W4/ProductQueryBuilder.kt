// Stands in for library internals: Play Billing's product query builder and its product list.
package W4

abstract class ProductQueryBuilder {
    abstract val productList: Any?
}
