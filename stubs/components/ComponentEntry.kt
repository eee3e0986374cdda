// Stands in for library internals: a registered component entry and its value.
package components

interface ComponentEntry {
    val value: Any?
}
