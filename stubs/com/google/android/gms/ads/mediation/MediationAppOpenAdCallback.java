// Stands in for Google Mobile Ads' mediation API: the events an adapter reports for a shown app
// open ad. No app open ad is shown here, so it declares nothing.
package com.google.android.gms.ads.mediation;

public interface MediationAppOpenAdCallback {
}
