// Stands in for library internals: a holder whose c is the object it works for.
package H

interface h_2 {
    val c: Any?
}
