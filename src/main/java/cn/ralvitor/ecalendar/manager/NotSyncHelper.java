package cn.ralvitor.ecalendar.manager;

import android.app.Activity;

/**
 * Belongs to the screen of items not yet synced; sync of them is started from that screen.
 */
public class NotSyncHelper {
    final Activity activity;

    public NotSyncHelper(Activity activity) {
        this.activity = activity;
    }
}
