// Stands in for library internals: ZXing's GenericGF fields under the merged code's label.
package H5

import com.google.zxing.common.reedsolomon.GenericGF

object a_2 {
    @JvmField
    val m: GenericGF = GenericGF.DATA_MATRIX_FIELD_256
}
