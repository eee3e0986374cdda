// Stands in for library internals: a registered component entry; a is its value.
package app.bridge

interface c_2 {
    val a: Any?
}
