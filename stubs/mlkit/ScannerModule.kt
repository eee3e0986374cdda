// Stands in for library internals: ML Kit's check for the bundled ("thick") barcode model; none is bundled.
package mlkit

object ScannerModule {
    @JvmStatic
    fun isThick(): Boolean = false
}
