// Stands in for library internals: the MaxiCode decoder's Reed-Solomon step, done by ZXing's decoder.
package correction

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder

class ErrorCorrector(field: GenericGF, private val symbolSize: Int) {
    private val decoder = ReedSolomonDecoder(field)

    /** Corrects [received] in place, with [checkSymbols] error-correction symbols. */
    fun correct(checkSymbols: Int, received: IntArray) {
        decoder.decode(received, checkSymbols)
    }
}
