package H5

/** ZXing's ReedSolomonException under the label the merged Data Matrix decoder uses. */
typealias b_2 = com.google.zxing.common.reedsolomon.ReedSolomonException
