// Stand-in for Google Play services (com.google.android.gms.common, not served to this build).
// Sign-in: plain; the services are missing on this device.
package com.google.android.gms.common;

import android.content.Context;

/** Checks for Google Play services. */
public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** The services are not installed: SERVICE_MISSING. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
