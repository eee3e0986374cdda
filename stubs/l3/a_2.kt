// Stands in for library internals: Lottie's AnimatableValue (M: create the animation, N: the keyframes,
// P: whether it is static).
package l3

interface a_2 {
    fun M(): lottie.BaseKeyframeAnimation

    fun N(): List<*>?

    fun P(): Boolean
}
