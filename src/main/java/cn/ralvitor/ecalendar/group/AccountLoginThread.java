/*
 * Performs a login with a given user name and password on a background thread, always with login
 * type 6. A "relogin" result hides progress and asks for a state refresh with 2004. Otherwise, a
 * result that carries a user id also triggers a sync broadcast. The result then goes to the
 * handler as 2007, which picks the toast from its code and hides progress, and 2004 follows.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

final class AccountLoginThread extends Thread
{
    final ManageGroupActivity activity;

    final int loginType;
    final String userName;
    final String password;

    AccountLoginThread(ManageGroupActivity activity, String userName, String password)
    {
        this.activity = activity;
        // loginType is fixed at 6, so the loginType == 6 checks in run always hold.
        this.loginType = 6;
        this.userName = userName;
        this.password = password;
    }
    
    @Override
    public final void run()
    {
        activity.handler.sendEmptyMessage(2000);
        AccountHelper accountHelper = AccountHelper.getInstance(activity.activityContext);
        LoginResult ret = accountHelper.login(loginType, userName, password, "", 1);
        // ret may be null; the 2007 case treats a null result as a failed login.
        if (ret != null && ret.result.equals("relogin"))
        {
            activity.handler.sendEmptyMessage(2001);
            if (loginType == 6)
            {
                activity.handler.sendEmptyMessage(2004);
            }
        }
        else
        {
            if (ret != null && !TextUtils.isEmpty(ret.userId))
            {
                Intent intent_sync = new Intent("im.ecloud.ecalendar_EXEC_SYNC");
                activity.activityContext.sendBroadcast(intent_sync);
            }
            activity.handler.obtainMessage(2007, ret).sendToTarget();
            if (loginType == 6)
            {
                activity.handler.sendEmptyMessage(2004);
            }
        }
    }
}
