// Stands in for library internals: Lottie's Keyframe (c: whether it is static).
package j2

interface a_2 {
    fun c(): Boolean
}
