// Stands in for library internals: Material's navigation bar menu view and its item-selected listener.
package navbar

interface ItemSelectedListener

interface NavigationMenuView {
    val itemSelectedListener: ItemSelectedListener?
}
