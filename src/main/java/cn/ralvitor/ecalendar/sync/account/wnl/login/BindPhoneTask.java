/*
 * Binds a phone number to the signed-in account from the first phone screen. run() builds the
 * parameters from the stored account token and uid, plus the phone, password, key, type and the
 * typed area code. It sends them as a GET to the bind/phone endpoint and reports the outcome to
 * the activity's handler. On status 1000 it saves the phone and bind state in AccountPrefs, queues
 * BindSuccessTask on the UI thread and sends three broadcasts. Any other status becomes a
 * localized error message. doGet returns the body directly, so run() waits for the response on
 * whatever thread calls it.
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
 * 绑定手机任务
 */
final class BindPhoneTask implements Runnable {

    final PhoneFirstActivity activity;
    final String phone;
    final String pwd;
    final String key;
    /**
     * type is both sent to the server and, on success, carried into the TaskBindEvent that
     * BindSuccessTask posts.
     */
    final String type;

    BindPhoneTask(PhoneFirstActivity activity, String phone, String pwd, String key, String type) {
        this.activity = activity;
        this.phone = phone;
        this.pwd = pwd;
        this.key = key;
        this.type = type;
    }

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
        // The area code is read from the activity's input view when the request is built, so it
        // reflects whatever was typed at that moment.
        params.put("area_code", activity.areaCodeView.getText().toString().trim());
        // isDebug picks the test host over the production host; both serve the same path.
        String result = NetworkUtils.getInstance().doGet(ApplicationManager.isDebug
                ? "http://test-api.example/api/auth/wecal/bind/phone?"
                : "https://api.example/api/auth/wecal/bind/phone?", params);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt and optString give 0 and an empty desc for missing fields, so a body without
            // a status falls to the generic error branch with what=2.
            int status = jsonObject.optInt("status");
            String desc = jsonObject.optString("desc");
            if (status == 1000) { //绑定成功
                // The phone, bind status 1 and logged-in flag are written before any message or
                // broadcast is sent, so whatever reacts to those sees the new account state.
                AccountPrefs.getInstance(activity.activity).setPhone(phone);
                AccountPrefs.getInstance(activity.activity).setBindStatus(1);
                AccountPrefs.getInstance(activity.activity).setLoggedIn(true);

                // Success uses what=2 like the ordinary failure branch; arg1 = 1000 is what sets
                // it apart.
                Message msg = activity.handler.obtainMessage(2);
                msg.arg1 = 1000;
                msg.getData().putString("content", activity.appContext.getString(R.string.bindPhoneSuccessTitle));
                // BindSuccessTask is posted to the UI thread rather than run here; it starts
                // PostLoginTask and posts the TaskBindEvent.
                activity.activity.runOnUiThread(new BindSuccessTask(this));
                activity.handler.sendMessage(msg);

                activity.appContext
                        .sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
            } else if (status == 1015 || status == 1016) {
                // Statuses 1015 and 1016 get their own what=5 so the screen can handle them apart
                // from other failures, though the text still comes from LoginErrorMessages.
                Message msg = activity.handler.obtainMessage(5);
                msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.BIND_PHONE, status, desc));
                activity.handler.sendMessage(msg);
            } else {
                Message msg = activity.handler.obtainMessage(2);
                msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.BIND_PHONE, status, desc));
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A body that fails to parse is reported as status -1 with no description, leaving the
            // wording to LoginErrorMessages.
            Message msg = activity.handler.obtainMessage(2);
            msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.BIND_PHONE, -1, ""));
            activity.handler.sendMessage(msg);
        }
    }
}
