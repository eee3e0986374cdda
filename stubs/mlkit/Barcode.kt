// Stands in for library internals: ML Kit's barcode and its value (source.rawValue() is the raw text).
package mlkit

abstract class Barcode {
    abstract val source: BarcodeSource
}

interface BarcodeSource {
    fun rawValue(): String?
}
