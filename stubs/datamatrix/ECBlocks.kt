// Stands in for library internals: ZXing's package-private Data Matrix ECBlocks (the ECB groups and the EC
// codewords per block).
package datamatrix

interface ECBlocks {
    val blocks: Any?
    val ecCodewords: Int
}
