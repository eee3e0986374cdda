// Stands in for library internals: CameraX's image info (b: its tag or timestamp data).
package camera

interface ImageInfo {
    fun b(): Any?
}
