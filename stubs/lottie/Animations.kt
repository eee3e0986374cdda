// Stands in for library internals: Lottie's keyframe animation and the two kinds a path value makes:
// the point animation for a static path and the path animation.
package lottie

interface BaseKeyframeAnimation

class PointKeyframeAnimation(val keyframes: List<*>, val kind: Int) : BaseKeyframeAnimation

class PathKeyframeAnimation(val keyframes: List<*>) : BaseKeyframeAnimation
