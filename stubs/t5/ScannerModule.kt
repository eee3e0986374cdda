// Stands in for library internals: ML Kit's check for the bundled ("thick") barcode model; none is bundled.
package t5

object ScannerModule {
    @JvmStatic
    fun isThick(): Boolean = false
}
