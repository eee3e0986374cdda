// Stands in for library internals: ZXing's package-private Data Matrix ECB (its block count and data codewords).
package datamatrix

interface ECB {
    val count: Int
    val dataCodewords: Int
}
