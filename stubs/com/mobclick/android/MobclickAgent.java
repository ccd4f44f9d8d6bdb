// Stand-in for the older Umeng analytics agent (com.mobclick.android, not served by any
// registry). Analytics: records and sends nothing.
package com.mobclick.android;

import android.content.Context;

/** Older Umeng analytics calls; every one does nothing. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
