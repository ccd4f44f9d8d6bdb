// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: none.
package com.google.ads;

/** Told about an ad's life; the stand-in never calls it, as no ad loads. */
public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
