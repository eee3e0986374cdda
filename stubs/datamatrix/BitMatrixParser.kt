// Stands in for library internals: ZXing's package-private Data Matrix BitMatrixParser (its version,
// mapping matrix and read-mapping matrix, and its reads of one module and of one Utah-shaped codeword).
// The parser itself is not available here.
package datamatrix

import com.google.zxing.common.BitMatrix

class BitMatrixParser(val bits: BitMatrix?) {
    @JvmField
    var version: Any? = null

    @JvmField
    var mappingBitMatrix: Any? = null

    @JvmField
    var readMappingMatrix: Any? = null

    fun readModule(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean =
        throw UnsupportedOperationException("Data Matrix bit parsing is not available here")

    fun readUtah(row: Int, column: Int, numRows: Int, numColumns: Int): Int =
        throw UnsupportedOperationException("Data Matrix bit parsing is not available here")
}
