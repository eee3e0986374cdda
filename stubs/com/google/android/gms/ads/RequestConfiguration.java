// Stands in for Google Mobile Ads: the global request settings (test device ids, child-directed
// treatment tag), built with RequestConfiguration.Builder and set through MobileAds.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the global ad request settings, and every build here gives the unspecified child-directed
 * tag because this builder has no setter for it, unlike Google Mobile Ads.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int tagForChildDirectedTreatment;
    private final List<String> testDeviceIds;

    private RequestConfiguration(int tagForChildDirectedTreatment, List<String> testDeviceIds) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.testDeviceIds = testDeviceIds;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public static class Builder {
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds.clear();
            if (testDeviceIds != null) {
                this.testDeviceIds.addAll(testDeviceIds);
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, new ArrayList<>(testDeviceIds));
        }
    }

    static RequestConfiguration defaults() {
        return new Builder().build();
    }
}
