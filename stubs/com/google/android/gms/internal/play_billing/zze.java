// Stands in for library internals of Google Play Billing: the billing helper that reads a
// BillingResult from a result intent (zzf) and logs a warning (zzl).
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.android.billingclient.api.BillingResult;

public final class zze {
    private static final int ERROR = 6;

    private zze() {
    }

    public static BillingResult zzf(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            zzl(tag, "Got null intent!");
            return new BillingResult(ERROR, "An internal error occurred.");
        }
        return new BillingResult(extras.getInt("RESPONSE_CODE", ERROR), extras.getString("DEBUG_MESSAGE", ""));
    }

    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }
}
