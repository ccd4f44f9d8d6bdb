// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: none.
package com.google.ads;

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
