// Stand-in for Google Analytics (com.google.android.gms.analytics, not served to this build).
// Analytics: records and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** The analytics entry point: hands out trackers and a logger; reports do nothing. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop() {
    }
}
