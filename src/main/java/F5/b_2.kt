package F5

/** ZXing's BitMatrix under the label the merged Data Matrix decoder uses. */
typealias b_2 = com.google.zxing.common.BitMatrix
