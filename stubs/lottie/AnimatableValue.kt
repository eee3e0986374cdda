// Stands in for library internals: Lottie's AnimatableValue.
package lottie

interface AnimatableValue {
    fun createAnimation(): BaseKeyframeAnimation

    fun getKeyframes(): List<*>?

    fun isStatic(): Boolean
}
