// Stands in for library internals: a visitor that tests a value.
package z8

import y8.g_2

interface b_2 {
    fun E(value: g_2): Boolean
}
