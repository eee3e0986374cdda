// Stands in for library internals: CameraX's image proxy, closed once its frame is handled.
package C

interface Y_2 {
    val width: Int
    val height: Int

    fun close()

    /** The image's info. */
    fun M(): ImageInfo
}
