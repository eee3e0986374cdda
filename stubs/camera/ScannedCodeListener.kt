// Stands in for library internals: the ML Kit barcode analyzer's receiver of scanned codes (FlowCallback kind
// 0). The scanner used here decodes frames with ZXing instead, so nothing reaches it.
package camera

abstract class ScannedCodeListener {
    abstract fun onCodeScanned(rawValue: String)
}
