// Stands in for Google Mobile Ads: events of a full-screen ad. No full-screen ad is ever shown
// here, so none of these is delivered.
package com.google.android.gms.ads;

/**
 * The SDK's onAdClicked and onAdImpression are absent here.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
