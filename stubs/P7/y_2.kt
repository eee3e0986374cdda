// Stands in for library internals: Kotlin's Unit under the merged code's label.
package P7

object y_2 {
    @JvmField
    val a: Unit = Unit
}
