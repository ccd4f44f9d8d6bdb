package cn.ralvitor.ecalendar.sync;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Registers the name and (hashed) password typed on FastRegistActivity, which also signs in, off
 * the main thread; the LoginInfo goes to the handler as message 2.
 */
final class FastRegistThread extends Thread {
    private final FastRegistActivity activity;

    FastRegistThread(FastRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String name = activity.usernameEdit.getText().toString().trim();
        activity.hashedPassword = activity.hashPassword(activity.passwordEdit.getText().toString());
        LoginInfo info = AccountHelper.getInstance(activity.appContext).register(activity.appContext, name,
                activity.hashedPassword, name, null);
        if (info != null && info.status == 1000) {
            activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
        }
        activity.handler.obtainMessage(2, info).sendToTarget();
    }
}
