// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served to this build). Ads:
// none.
package com.google.android.gms.ads;

/** Told about a banner's life; the stand-in never calls it, as no ad loads. */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
