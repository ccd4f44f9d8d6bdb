// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served to this build). Ads:
// none.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {

    AdRequest() {
    }

    /** Builds a request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
