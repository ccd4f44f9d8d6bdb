package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/**
 * The notices of shared-group items, as the group content screen and its filter adapter hold one.
 * None of its members is called from those screens yet.
 */
public class NoticeSync {
    final Context context;

    public NoticeSync(Context context) {
        this.context = context.getApplicationContext();
    }
}
