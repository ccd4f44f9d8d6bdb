// Stand-in for Google+ sign-in (com.google.android.gms.plus, not served to this build).
// Sign-in: plain; without Google Play services every connection fails.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * A Google+ client. Google Play services are missing, so connect() reports SERVICE_MISSING to the
 * failure listener on the main thread and the client never connects.
 */
public class PlusClient implements GooglePlayServicesClient {
    private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

    PlusClient(GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    public void clearDefaultAccount() {
    }

    /** No one is signed in: null. */
    public Person getCurrentPerson() {
        return null;
    }

    /** Builds a client. */
    public static class Builder {
        private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
            this.failedListener = failedListener;
        }

        public Builder clearScopes() {
            return this;
        }

        public Builder setVisibleActivities(String... activities) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(failedListener);
        }
    }
}
