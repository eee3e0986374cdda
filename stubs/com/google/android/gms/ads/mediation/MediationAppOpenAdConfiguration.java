// Stands in for Google Mobile Ads' mediation API: what an app open adapter is given to load with
// (the bid response, empty for a waterfall request).
package com.google.android.gms.ads.mediation;

public class MediationAppOpenAdConfiguration {
    private final String bidResponse;

    public MediationAppOpenAdConfiguration(String bidResponse) {
        this.bidResponse = bidResponse;
    }

    public String getBidResponse() {
        return bidResponse;
    }
}
