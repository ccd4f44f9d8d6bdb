// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served to this build).
package com.google.android.gms.ads;

/** Banner sizes. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
