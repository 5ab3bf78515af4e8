// Stand-in for Google Mobile Ads' AdSize (ad service, not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize SMART_BANNER = new AdSize(-2);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
