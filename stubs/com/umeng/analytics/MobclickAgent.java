// Stand-in for the Umeng analytics agent (com.umeng.analytics, not served by any registry).
// Analytics: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

/** Umeng analytics calls; every one does nothing. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }
}
