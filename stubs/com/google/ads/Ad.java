// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: none.
package com.google.ads;

/** An ad the listener is told about. */
public interface Ad {

    boolean isReady();

    void loadAd(AdRequest request);

    void stopLoading();
}
