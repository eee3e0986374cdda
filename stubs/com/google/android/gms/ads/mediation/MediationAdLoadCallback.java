// Stands in for Google Mobile Ads' mediation API: how an adapter reports its load result. Here
// adapters only ever report failure (no fill or an initialisation error).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/**
 * The SDK's onSuccess is absent here, so no adapter can report a loaded ad.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    void onFailure(AdError adError);
}
