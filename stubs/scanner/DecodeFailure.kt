// Stands in for library internals: the barcode decoder's shared checksum failure.
package scanner

class DecodeFailure private constructor() : Exception("checksum failed") {
    companion object {
        private val INSTANCE = DecodeFailure()

        @JvmStatic
        fun getInstance(): DecodeFailure = INSTANCE
    }
}
