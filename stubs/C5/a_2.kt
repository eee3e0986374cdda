// Stands in for library internals: ZXing's package-private Data Matrix ECB (b: block count, c: data codewords).
package C5

interface a_2 {
    val b: Int
    val c: Int
}
