// Stands in for library internals: ML Kit's barcode and its value (a.d() is the raw text).
package r5

abstract class a_2 {
    abstract val a: BarcodeSource
}

interface BarcodeSource {
    fun d(): String?
}
