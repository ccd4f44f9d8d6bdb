// Stand-in for the legacy AdMob SDK (com.google.ads, not served by any registry). Ads: none.
package com.google.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {

    /** Why no ad came. */
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public AdRequest() {
    }
}
