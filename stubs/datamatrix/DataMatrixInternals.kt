// Stands in for library internals: ZXing's package-private Data Matrix Version, DataBlock and
// DecodedBitStreamParser's tables and helpers.
package datamatrix

interface Version {
    /** Version number. */
    val versionNumber: Int

    /** EC blocks. */
    val ecBlocks: ECBlocks

    /** Total codewords. */
    val totalCodewords: Int
}

class DataBlock(@JvmField val numDataCodewords: Int, @JvmField val codewords: ByteArray)

object DecodedBitStreamParser {
    /** C40 basic set. */
    @JvmField
    val C40_BASIC_SET_CHARS: CharArray = ("***" + " " + "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray()

    /** C40 and Text shift 2 set. */
    @JvmField
    val C40_SHIFT2_SET_CHARS: CharArray = "!\"#$%&'()*+,-./:;<=>?@[\\]^_".toCharArray()

    /** Text basic set. */
    @JvmField
    val TEXT_BASIC_SET_CHARS: CharArray = ("***" + " " + "0123456789" + "abcdefghijklmnopqrstuvwxyz").toCharArray()

    /** Text shift 2 set. */
    @JvmField
    val TEXT_SHIFT2_SET_CHARS: CharArray = C40_SHIFT2_SET_CHARS

    /** Text shift 3 set. */
    @JvmField
    val TEXT_SHIFT3_SET_CHARS: CharArray = ("`" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "{|}~" + 127.toChar()).toCharArray()

    /** Splits two codewords into three C40/Text/X12 values. */
    @JvmStatic
    fun parseTwoBytes(first: Int, second: Int, result: IntArray) {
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
    fun unrandomize255State(randomized: Int, position: Int): Int {
        val pseudoRandom = ((149 * position) % 255) + 1
        val value = randomized - pseudoRandom
        return if (value >= 0) value else value + 256
    }
}
