/*
 * A byte stream whose byteArray returns the internal buffer itself, which can be longer than
 * size().
 */
package streams

import java.io.ByteArrayOutputStream

class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    val byteArray: ByteArray
        get() = buf
}
