// Stands in for library internals: Play Billing's proxy activity for the external offer dialog.
// It holds the receiver that the dialog's result is sent to (field d). No dialog is shown here.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver d;
}
