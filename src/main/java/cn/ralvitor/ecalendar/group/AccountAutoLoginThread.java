/*
 * Runs a login with saved credentials off the UI thread and reports each stage to the activity's
 * handler by message code. It shows progress with 2000, reads the stored user name and password,
 * and calls reLogin with type 6 only when both are non-empty. A reply whose status is "1000" marks
 * the activity logged in and sends 2004 to refresh the screen. Status "1005" sends 2008 with 1,
 * which the handler shows as a wrong-password toast. Any other status, unparseable JSON or an
 * empty reply sends 2008 with 2, the generic failure toast.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountAutoLoginThread extends Thread
{
    final ManageGroupActivity activity;

    AccountAutoLoginThread(ManageGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.handler.sendEmptyMessage(2000);
        OauthPrefs model = OauthPrefs.getInstance(activity.getApplicationContext());
        String password = model.getPassword();
        String userName = model.getUserName();
        // With no saved user name or password, no request is made and the thread only shows and
        // hides progress.
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
        {
            AccountHelper accountHelper = AccountHelper.getInstance(activity.activityContext);
            String data = accountHelper.reLogin(6, userName, password, "");
            if (!TextUtils.isEmpty(data))
            {
                try
                {
                    JSONObject json = new JSONObject(data);
                    if (json.optString("status").equals("1000"))
                    {
                        // The 6 here matches the login type passed to reLogin above.
                        activity.preferences.setLoginState(true, 6);
                        activity.handler.sendEmptyMessage(2004);
                    }
                    else if (json.optString("status").equals("1005"))
                    {
                        activity.handler.obtainMessage(2008, 1).sendToTarget();
                    }
                    else
                    {
                        activity.handler.obtainMessage(2008, 2).sendToTarget();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    activity.handler.obtainMessage(2008, 2).sendToTarget();
                }
            }
            else
            {
                activity.handler.obtainMessage(2008, 2).sendToTarget();
            }
        }
        // Hides progress whether or not a login was tried.
        activity.handler.sendEmptyMessage(2001);
    }
}
