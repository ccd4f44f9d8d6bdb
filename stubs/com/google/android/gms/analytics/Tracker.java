// Stand-in for a Google Analytics tracker (com.google.android.gms.analytics, not served to this
// build). Analytics: records and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

/** A tracker that sends nothing. */
public class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
    }
}
