// Stands in for library internals: CameraX's image proxy, closed once its frame is handled.
package camera

interface ImageProxy {
    val width: Int
    val height: Int

    fun close()

    /** The image's info. */
    fun getImageInfo(): ImageInfo
}
