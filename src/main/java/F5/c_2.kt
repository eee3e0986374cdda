package F5

/** ZXing's BitSource under the label the merged Data Matrix decoder uses. */
typealias c_2 = com.google.zxing.common.BitSource
