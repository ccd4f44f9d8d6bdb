/*
 * Worker thread that registers the activity's email and password with the account manager. It uses
 * the email as both the account and the display field. It brackets the call with loading messages
 * 0 and 1, then posts exactly one outcome code to the handler. On success it saves the account to
 * AccountPrefs before the UI reacts, then starts post-login work and broadcasts.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Intent;

import cn.ralvitor.ecalendar.service.task.PostLoginTask;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

final class EmailRegistThread extends Thread {
    EmailRegistThread(EmailRegistActivity activity) {
        this.activity = activity;
    }

    final EmailRegistActivity activity;

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        activity.loginInfo = activity.accountManager.register(activity.appContext, activity.email, activity.password,
                activity.email, null);
        // Message 1 is posted before the result is checked, so the loading view is hidden whatever
        // the outcome.
        activity.handler.sendEmptyMessage(1);
        if (activity.loginInfo == null) {
            activity.handler.sendEmptyMessage(2);
        } else if (1000 == activity.loginInfo.code) {
            // The account name is the text before the last '@'. For example, "x@y@z" gives "x@y",
            // and an email with no '@' is used whole.
            String userName = activity.email;
            int index = activity.email.lastIndexOf("@");
            if (-1 != index) {
                userName = activity.email.substring(0, index);
            }
            AccountPrefs accountPrefs = AccountPrefs.getInstance(activity.appContext);
            accountPrefs.setAccountName(userName);

            activity.accountPrefs.setEmail(activity.email);
            activity.accountPrefs.setAccount(activity.email);
            activity.accountPrefs.setUserId(activity.loginInfo.userId);
            activity.accountPrefs.setToken(activity.loginInfo.token);
            activity.accountPrefs.setPassword(activity.password);

            // Message 1000 is posted after all prefs are written, so the handler's finish sees the
            // saved account.
            activity.handler.sendEmptyMessage(1000);
            new PostLoginTask().execute(activity.appContext, null);
            Intent action = new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED");
            activity.appContext.sendBroadcast(action);
            action = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY");
            activity.appContext.sendBroadcast(action);

        } else if (1005 == activity.loginInfo.code) {
            // The code 1005 asks the handler to offer a login retry. The code 1002 is a plain
            // failure, and any other code is shown as message 2's sync error.
            activity.handler.sendEmptyMessage(1005);
        } else if (1002 == activity.loginInfo.code) {
            activity.handler.sendEmptyMessage(1002);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
