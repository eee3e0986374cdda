// Stands in for library internals: kotlinx.serialization JSON's string builder, escape tables and
// exception, in the package of the merged JSON writer.
package json.writer

/** A growable char buffer; position is the number of chars written. */
class JsonBuffer {
    var array: CharArray = CharArray(128)
    var position = 0

    /** Makes room for additional chars after oldSize and returns oldSize. */
    fun ensureCapacity(oldSize: Int, additional: Int): Int {
        val needed = oldSize + additional
        if (array.size <= needed) {
            array = array.copyOf(maxOf(needed, oldSize * 2))
        }
        return oldSize
    }

    fun append(value: String) {
        val length = value.length
        ensureCapacity(position, length)
        value.toCharArray(array, position, 0, length)
        position += length
    }

    override fun toString(): String = String(array, 0, position)
}

object StringEscapes {
    /** For each char below 93: the text that replaces it, or null when it is written as is. */
    @JvmField
    val ESCAPE_STRINGS: Array<String?> = arrayOfNulls(93)

    /** For each char below 93: 0 to write it as is, 1 for ESCAPE_STRINGS, else the char after a backslash. */
    @JvmField
    val ESCAPE_MARKERS: ByteArray = ByteArray(93)

    init {
        for (c in 0..0x1f) {
            ESCAPE_STRINGS[c] = "\\u" + String.format("%04x", c)
            ESCAPE_MARKERS[c] = 1
        }
        val shortForms = mapOf('"' to '"', '\\' to '\\', '\t' to 't', '\b' to 'b', '\n' to 'n', '\r' to 'r', '\u000c' to 'f')
        for ((c, letter) in shortForms) {
            ESCAPE_STRINGS[c.code] = "\\" + letter
            ESCAPE_MARKERS[c.code] = letter.code.toByte()
        }
    }
}

open class JsonException(message: String) : IllegalArgumentException(message)
