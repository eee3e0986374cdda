// Stands in for library internals: androidx.core's text direction algorithm (0 RTL, 1 LTR, else unknown).
package text

interface TextDirectionAlgorithm {
    fun checkRtl(count: Int, text: CharSequence): Int
}
