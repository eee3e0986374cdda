// Stands in for library internals of Google Play Billing: its immutable list type.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class zzco<E> extends AbstractList<E> {
}
