/*
 * A JsonWriter that writes strings quoted and escaped, or raw when quoted is false.
 */
package json.writer

class OptionalQuoteWriter(
    buffer: JsonBuffer,
    val quoted: Boolean,
) : JsonWriter(buffer) {
    override fun writeString(value: String) {
        if (quoted) super.writeString(value) else writeRaw(value)
    }
}
