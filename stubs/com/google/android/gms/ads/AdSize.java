// Stands in for Google Mobile Ads: a banner size in dp. FULL_WIDTH (-1) stands for the width of
// the container.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner for the given width: 50 dp high on a phone, up to 90 dp on wide screens. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is width/8 kept within 50–90 dp (600 → 75); the SDK sizes it per device.
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }

    /** An inline adaptive banner of the given width whose height may grow up to maxHeight dp. */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x" + height;
    }
}
