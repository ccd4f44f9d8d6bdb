/*
 * Runs the fast login on a background thread with phone, password and area code, and stores the
 * returned account on the activity. It sends code 0 for the loading dialog, then code 5 when no
 * account or no token comes back. Otherwise it broadcasts a sync request, saves the phone and
 * sends code 4.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

final class FastLoginRequestThread extends Thread {
    final PhoneFastLoginActivity activity;
    final String password;
    final String phone;

    FastLoginRequestThread(PhoneFastLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
        this.activity.accountBean = this.activity.accountManager.fastLogin(this.phone, this.password, this.activity.areaCodeView.getText().toString().trim());
        if (this.activity.accountBean == null || TextUtils.isEmpty(this.activity.accountBean.token)) {
            this.activity.handler.sendEmptyMessage(5);
            return;
        }
        this.activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
        SyncManager.getInstance(this.activity.activity).savePhone(this.phone);
        this.activity.handler.sendEmptyMessage(4);
    }
}
