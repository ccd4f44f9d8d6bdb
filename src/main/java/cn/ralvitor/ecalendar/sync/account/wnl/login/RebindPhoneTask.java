/*
 * Binds or replaces the phone on the signed-in account from the second phone screen and reports
 * the result to that screen's handler. On status 1000 it saves the phone, bind status 1 and
 * logged-in flag, and also the bind time when type is "replace". It then queues RebindSuccessTask
 * on the UI thread, sends what=1 with the bind success title, and broadcasts a user change and a
 * sync request. Failures send what=2 with the error text, preceded for 1015 and 1016 by what=3 or
 * 4.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定或换绑手机任务
 */
final class RebindPhoneTask implements Runnable {

    final PhoneSecondActivity activity;
    final String phone;
    final String pwd;
    final String key;
    /**
     * Only "bind" and "replace" are checked in run(). Any other value is sent to the server as is
     * and simply skips the bind-time update and the what=3 case.
     */
    final String type;

    RebindPhoneTask(PhoneSecondActivity activity, String phone, String pwd, String key, String type) {
        this.activity = activity;
        this.phone = phone;
        this.pwd = pwd;
        this.key = key;
        this.type = type;
    }

    /**
     * Sends the same bind/phone request as BindPhoneTask, but as a POST (it carries the
     * password), and the area code comes from activity.areaCode rather than a view.
     */
    @Override
    public final void run() {
        SyncManager syncManager = SyncManager.getInstance(activity.activity);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("acctk", syncManager.getAcctk());
        params.put("uid", syncManager.getUid());
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("key", key);
        params.put("type", type);
        params.put("up", "ANDROID");
        params.put("device", SyncManager.getInstance(activity.activity).getDevice());
        params.put("area_code", activity.areaCode);
        String result = NetworkUtils.getInstance().doPost(ApplicationManager.isDebug
                ? "http://test-api.example/api/auth/wecal/bind/phone?"
                : "https://api.example/api/auth/wecal/bind/phone?", params);
        try {
            // A null body becomes an empty string, which JSONObject rejects with JSONException, so
            // a missing response ends in the -1 error path.
            JSONObject jsonObject = new JSONObject(result == null ? "" : result);
            int status = jsonObject.optInt("status");
            String desc = jsonObject.optString("desc");
            if (status == 1000) { //绑定成功
                // Replacing records the current time as the bind time; a first bind leaves the
                // stored bind time as it was.
                if ("replace".equals(type)) {
                    AccountPrefs.getInstance(activity.appContext).setBindTime(System.currentTimeMillis());
                }
                AccountPrefs.getInstance(activity.activity).setPhone(phone);
                AccountPrefs.getInstance(activity.activity).setBindStatus(1);
                AccountPrefs.getInstance(activity.activity).setLoggedIn(true);

                Message msg = activity.handler.obtainMessage(1);
                msg.getData().putString("content", activity.appContext.getString(R.string.bindPhoneSuccessTitle));
                // RebindSuccessTask only starts PostLoginTask. Unlike the first-screen bind, no
                // TaskBindEvent is posted and no login-guide broadcast is sent.
                activity.activity.runOnUiThread(new RebindSuccessTask(this));
                activity.handler.sendMessage(msg);
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
            } else {
                // For example, type "bind" with 1015 sends what=3. Type "bind" with 1016, or
                // "replace" with 1015 or 1016, sends what=4. Other statuses send neither, and
                // every failure is followed by what=2.
                if (type.equals("bind") && status == 1015) {
                    activity.handler.sendEmptyMessage(3);
                } else if (status == 1015 || status == 1016) {
                    activity.handler.sendEmptyMessage(4); // 1015和1016错误提示另外处理
                }
                Message msg = activity.handler.obtainMessage(2);
                msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.BIND_PHONE, status, desc));
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Unparseable or missing bodies are reported as status -1 with an empty description.
            Message msg = activity.handler.obtainMessage(2);
            msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.BIND_PHONE, -1, ""));
            activity.handler.sendMessage(msg);
        }
    }
}
