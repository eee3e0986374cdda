// Stands in for library internals: ZXing's Reed-Solomon field, under the label the merged MaxiCode code
// uses.
package galois

import com.google.zxing.common.reedsolomon.GenericGF

object GaloisField {
    @JvmField
    val DEFAULT_FIELD: GenericGF = GenericGF.MAXICODE_FIELD_64
}
