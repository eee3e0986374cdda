// Stands in for Google's User Messaging Platform (UMP): the consent form. No form is ever needed
// here, so none exists; only the dismissal listener of the form flow is declared.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
