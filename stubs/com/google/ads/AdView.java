// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: shows
// none; an empty view that loads nothing.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner view that stays empty: loadAd fetches nothing and the listener is never told. */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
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
}
