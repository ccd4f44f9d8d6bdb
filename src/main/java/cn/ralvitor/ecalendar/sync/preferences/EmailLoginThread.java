/*
 * Background login with the email and password kept on EmailRegistActivity. It shows the loading
 * view with message 0, stores the LoginResult in syncResult, and asks for a sync when token data
 * came back. It then posts message 5 so the handler reports the result on its own thread.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Intent;
import android.text.TextUtils;

final class EmailLoginThread extends Thread {
    final EmailRegistActivity activity;
    final String email;
    final String password;

    EmailLoginThread(EmailRegistActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        activity.syncResult = activity.accountManager.login(email, password, null);

        // When desc is "relogin", nothing more is posted, so message 5 never arrives and the
        // loading view stays as message 0 left it.
        if (activity.syncResult == null || !activity.syncResult.desc.equals("relogin")) {
            if (activity.syncResult != null && !TextUtils.isEmpty(activity.syncResult.data)) {
                activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
            }
            activity.handler.sendEmptyMessage(5);
        }
    }
}
