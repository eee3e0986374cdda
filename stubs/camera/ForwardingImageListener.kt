// Stands in for library internals: CameraX's image-available listener that forwards to another listener.
package camera

class ForwardingImageListener(val kind: Int, val owner: Any?, val listener: Any?) : OnImageAvailableListener
