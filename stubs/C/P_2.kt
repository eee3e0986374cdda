// Stands in for library internals: a closeable image reader resource.
package C

interface P_2 {
    fun close()
}
