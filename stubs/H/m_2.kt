// Stands in for library internals: CameraX's ListFuture, which keeps the completer of its result in f.
package H

interface m_2 {
    var f: a0.i?
}
