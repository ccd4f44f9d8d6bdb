// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: shows
// none; never ready.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad that never loads, so isReady stays false and show does nothing. */
public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void loadAd(AdRequest request) {
    }

    @Override
    public void stopLoading() {
    }

    public void show() {
    }
}
