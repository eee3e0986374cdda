// Stands in for Google Mobile Ads: the banner (AdView) event listener. Subclasses override what
// they need; here only onAdFailedToLoad is ever delivered, as no ad fills.
package com.google.android.gms.ads;

/**
 * The SDK's onAdOpened and onAdClosed are absent here.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
