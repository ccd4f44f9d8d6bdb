// Stand-in for the Google Analytics logger (com.google.android.gms.analytics, not served to this
// build). Logs nothing.
package com.google.android.gms.analytics;

/** The analytics logger; keeps the level only. */
public class Logger {
    private int logLevel;

    Logger() {
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }
}
