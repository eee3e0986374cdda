package json.writer

import jsoncore.Json

/**
 * A [PrettyJsonWriter] extends [JsonWriter] and starts each element
 * on a new line, indented once per open block with the indent from [json].
 */
class PrettyJsonWriter(
    buffer: JsonBuffer,
    val json: Json
) : JsonWriter(buffer) {
    /**
     * Raised by beginBlock and lowered by endBlock. Level 2 with a two-space indent writes four
     * spaces.
     */
    var indentLevel = 0
    override fun beginBlock() {
        flag = true
        indentLevel++
    }

    override fun writeNewline() {
        flag = false
        writeRaw("\n")
        repeat(indentLevel) {
            writeRaw(json.configuration.prettyPrintIndent)
        }
    }

    /**
     * The first value after beginBlock skips the newline.
     */
    override fun beforeValue() {
        if (flag) {
            flag = false
        } else {
            writeNewline()
        }
    }

    override fun writeSpace() {
        writeChar(' ')
    }

    override fun endBlock() {
        indentLevel--
    }
}
