// Stands in for library internals (okio's ByteString): an immutable byte sequence that may keep its UTF-8 text.
package bytes

class ByteString(val data: ByteArray) {
    var utf8: String? = null

    fun utf8(): String = utf8 ?: String(data, Charsets.UTF_8).also { utf8 = it }

    fun size(): Int = data.size

    override fun equals(other: Any?): Boolean = other is ByteString && other.data.contentEquals(data)

    override fun hashCode(): Int = data.contentHashCode()
}
