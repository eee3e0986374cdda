// Stands in for library internals: CameraX's image info (b: its tag or timestamp data).
package C

interface ImageInfo {
    fun b(): Any?
}
