/*
 * An IOException for failed writes, with constructors for a plain message, for running out of
 * space in a flat byte array (wrapping an IndexOutOfBoundsException), and for a pair of files
 * described as text.
 */
package streams

import java.io.File
import java.io.IOException

open class FileWriteException : IOException {
    constructor(message: String?) : super(message)

    constructor(cause: IndexOutOfBoundsException) : super(
        "CodedOutputStream was writing to a flat byte array and ran out of space.",
        cause
    )

    constructor(originalFile: File, tempFile: File?, message: String?) : super(describe(originalFile, tempFile, message))
    companion object {
        // For example, files a and b with message m give "a -> b: m". A null part is left out
        // together with its separator.
        private fun describe(originalFile: File, tempFile: File?, message: String?): String {
            val builder = StringBuilder(originalFile.toString())
            if (tempFile != null) builder.append(" -> ").append(tempFile)
            if (message != null) builder.append(": ").append(message)
            return builder.toString()
        }
    }
}
