// Stands in for library internals: ZXing's package-private Data Matrix BitMatrixParser (b: version,
// c: mapping matrix, d: read-mapping matrix, S: read one module, T: read one Utah-shaped codeword).
// The parser itself is not available here.
package A2

import com.google.zxing.common.BitMatrix

class b_2(val bits: BitMatrix?) {
    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    fun S(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean =
        throw UnsupportedOperationException("Data Matrix bit parsing is not available here")

    fun T(row: Int, column: Int, numRows: Int, numColumns: Int): Int =
        throw UnsupportedOperationException("Data Matrix bit parsing is not available here")
}
