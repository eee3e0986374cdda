// Stands in for library internals of Google Play Billing: a logged event message, written out
// as bytes by zzh().
package com.google.android.gms.internal.play_billing;

public abstract class zzlk {
    public abstract byte[] zzh();
}
