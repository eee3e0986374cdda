// Stands in for library internals: Lottie's keyframe animation (e_2) and two of its kinds (j, m_2).
package Z1

interface e_2

class j(val keyframes: List<*>, val kind: Int) : e_2

class m_2(val keyframes: List<*>) : e_2
