// Stand-in for Google Play services (com.google.android.gms.common, not served to this build).
package com.google.android.gms.common;

import android.os.Bundle;

/** A client of Google Play services and its callbacks. */
public interface GooglePlayServicesClient {

    /** Told when the client connects or disconnects. */
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    /** Told when a connection attempt fails. */
    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();
}
