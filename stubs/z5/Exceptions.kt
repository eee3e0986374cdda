// Stands in for library internals: ZXing's ChecksumException (c_2) and FormatException (e_2) as the
// merged decoder names them; a() gives ZXing's own shared instance.
package z5

import com.google.zxing.ChecksumException
import com.google.zxing.FormatException

class c_2 : Exception() {
    companion object {
        @JvmStatic
        fun a(): ChecksumException = ChecksumException.getChecksumInstance()
    }
}

class e_2 : Exception() {
    companion object {
        @JvmStatic
        fun a(): FormatException = FormatException.getFormatInstance()
    }
}
