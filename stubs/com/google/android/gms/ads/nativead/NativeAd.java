// Stands in for Google Mobile Ads: a loaded native ad. None is ever loaded here (every load ends in
// "no fill"), so only the listener type the loader takes is declared.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
