package F5

/** ZXing's DecoderResult under the label the merged Data Matrix decoder uses. */
typealias e_2 = com.google.zxing.common.DecoderResult
