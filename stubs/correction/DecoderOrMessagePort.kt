// Stands in for library internals: a multi-role helper: a Reed-Solomon decoder over a Galois field, or a
// WebMessagePort wrapper over its boundary.
package correction

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder

class DecoderOrMessagePort {
    @JvmField
    var boundary: Any? = null

    private val decoder: ReedSolomonDecoder?

    constructor(field: GenericGF, kind: Int) {
        decoder = ReedSolomonDecoder(field)
    }

    constructor(kind: Int, flag: Boolean) {
        decoder = null
    }

    /** Corrects received in place, given twoS error-correction codewords. */
    fun c(twoS: Int, received: IntArray) {
        decoder!!.decode(received, twoS)
    }
}
