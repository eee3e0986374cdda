// Stands in for library internals: ZXing's package-private Data Matrix Version (c_2), DataBlock
// (a_2) and DecodedBitStreamParser's tables and helpers (b_2).
package J5

import C8.u_2

interface c_2 {
    /** Version number. */
    val a: Int

    /** EC blocks. */
    val f: u_2

    /** Total codewords. */
    val g: Int
}

class a_2(@JvmField val a: Int, @JvmField val b: ByteArray)

object b_2 {
    /** C40 basic set. */
    @JvmField
    val a: CharArray = ("***" + " " + "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray()

    /** C40 and Text shift 2 set. */
    @JvmField
    val b: CharArray = "!\"#$%&'()*+,-./:;<=>?@[\\]^_".toCharArray()

    /** Text basic set. */
    @JvmField
    val c: CharArray = ("***" + " " + "0123456789" + "abcdefghijklmnopqrstuvwxyz").toCharArray()

    /** Text shift 2 set. */
    @JvmField
    val d: CharArray = b

    /** Text shift 3 set. */
    @JvmField
    val e: CharArray = ("`" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "{|}~" + 127.toChar()).toCharArray()

    /** Splits two codewords into three C40/Text/X12 values. */
    @JvmStatic
    fun a(first: Int, second: Int, result: IntArray) {
        var full = (first shl 8) + second - 1
        var temp = full / 1600
        result[0] = temp
        full -= temp * 1600
        temp = full / 40
        result[1] = temp
        result[2] = full - temp * 40
    }

    /** Undoes the 255-state randomization of a Base 256 codeword. */
    @JvmStatic
    fun b(randomized: Int, position: Int): Int {
        val pseudoRandom = ((149 * position) % 255) + 1
        val value = randomized - pseudoRandom
        return if (value >= 0) value else value + 256
    }
}
