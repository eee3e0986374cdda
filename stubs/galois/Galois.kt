// Stands in for library internals: ZXing's Reed-Solomon field and failure, under the labels the merged
// MaxiCode code uses.
package galois

import com.google.zxing.common.reedsolomon.GenericGF

typealias CorrectionException = com.google.zxing.common.reedsolomon.ReedSolomonException

object GaloisField {
    @JvmField
    val DEFAULT_FIELD: GenericGF = GenericGF.MAXICODE_FIELD_64
}
