// Stands in for library internals: ZXing's package-private Data Matrix ECBlocks (c: the ECB groups, b: EC
// codewords per block).
package C8

interface u_2 {
    val c: Any?
    val b: Int
}
