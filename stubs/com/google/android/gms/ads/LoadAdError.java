// Stands in for Google Mobile Ads: the error a failed ad load reports. Every load here ends in
// NO_FILL ("No fill"), since no ad server can be reached.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Unlike the SDK's LoadAdError, this one has no getResponseInfo.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The "no fill" error every load ends with here; used by the stand-ins, not part of the SDK. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }
}
