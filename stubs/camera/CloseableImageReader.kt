// Stands in for library internals: a closeable image reader resource.
package camera

interface CloseableImageReader {
    fun close()
}
