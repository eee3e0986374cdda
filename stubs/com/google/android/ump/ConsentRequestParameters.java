// Stands in for Google's User Messaging Platform (UMP): the parameters of a consent info update.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * No setters here, unlike UMP's Builder with setTagForUnderAgeOfConsent.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
