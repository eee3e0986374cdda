// Stands in for Google Play Billing: the outcome of a billing call (a BillingResponseCode and a
// debug message).
package com.android.billingclient.api;

/**
 * Unlike the library's BillingResult, there is no getDebugMessage here; only toString shows the
 * message.
 */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
