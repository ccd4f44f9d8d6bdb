// Stand-in for the Adjust attribution SDK (com.adjust.sdk; the app's version is not served).
// Analytics: records and sends nothing.
package com.adjust.sdk;

/** Session tracking calls; both do nothing. */
public class Adjust {

    private Adjust() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
