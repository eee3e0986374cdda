// Stands in for Google Mobile Ads' mediation API: an app open ad loaded by an adapter.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
