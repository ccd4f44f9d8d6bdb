/*
 * Signs in with a phone number and SMS code. run() passes the phone, the trimmed code, an empty
 * password and the area code to AccountHelper.login, then branches on the returned status. On 1000
 * it stores uid, token and user name in SyncManager and the login and bind fields in AccountPrefs.
 * It then sends the handler what=1 with the login-success text, posts RefreshEvent, starts
 * PostLoginTask and sends two broadcasts. Any other status sends what=2 with an error text built
 * for phone login.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.service.task.PostLoginTask;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bus.event.RefreshEvent;
import im.ecloud.ecalendar.R;

final class PhoneLoginTask implements Runnable {

    final PhoneSecondActivity activity;

    PhoneLoginTask(PhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The code is read from the input view at run time and trimmed; the password slot is
        // passed empty.
        LoginInfo login = AccountHelper.getInstance(activity.appContext).login(activity.appContext, activity.phoneTag, activity.codeEdit.getText().toString().trim(), "", activity.areaCode);
        AccountPrefs accountPrefs = AccountPrefs.getInstance(activity.appContext);
        if (login.status == 1000) {
            SyncManager syncManager = SyncManager.getInstance(activity.appContext);
            syncManager.setUid(login.uid);
            syncManager.setAcctk(login.acctk);
            syncManager.setUserName(activity.phoneTag);
            accountPrefs.setLoggedIn(true);
            accountPrefs.setBindStatus(login.bindStatus);
            accountPrefs.setPhone(login.phone);
            accountPrefs.setBindTime(login.bindTime);
            accountPrefs.setBindStatus(login.phoneBindStatus);
            Message msg = activity.handler.obtainMessage(1);
            // The text must be the phone_login_success string, because PhoneLoginResultHandler
            // compares against it to decide whether to open the nickname screen.
            msg.getData().putString("content", activity.appContext.getString(R.string.phone_login_success));
            activity.handler.sendMessage(msg);

            EventBus.getDefault().post(new RefreshEvent());
            new PostLoginTask().execute(activity.appContext, null);

            activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
            activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
        } else {
            // The server's status and desc are handed to LoginErrorMessages, which picks the
            // wording shown in the what=2 toast.
            Message msg = activity.handler.obtainMessage(2);
            msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.PHONE_LOGIN, login.status, login.desc));
            activity.handler.sendMessage(msg);
        }
    }
}
