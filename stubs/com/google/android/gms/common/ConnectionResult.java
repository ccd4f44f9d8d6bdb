// Stand-in for Google Play services (com.google.android.gms.common, not served to this build).
// Sign-in: plain; the services are missing on this device.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** The outcome of a connection attempt. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** No failure here can be resolved by the user. */
    public boolean hasResolution() {
        return false;
    }

    /** Nothing to resolve: there is no resolution intent to send. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
