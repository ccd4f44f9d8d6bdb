/*
 * Completes a password reset on the second phone screen. run() sends what=0 to the handler, then
 * POSTs the phone, key, new password and area code to the reset endpoint. It reports what=1 with
 * the reset-done text when status is 1000, or what=2 with an error text otherwise. A body that
 * isn't valid JSON is reported like status -1 with no description.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordThread extends Thread {

    final PhoneSecondActivity activity;

    final String phone;
    final String key;
    final String pwd;
    final String areaCode;

    ResetPasswordThread(PhoneSecondActivity activity, String phone, String key, String pwd, String areaCode) {
        this.activity = activity;
        this.phone = phone;
        this.key = key;
        this.pwd = pwd;
        this.areaCode = areaCode;
    }

    @Override
    public final void run() {
        // The thread was built without a Runnable, so Thread.run() does nothing here and all the
        // work happens below.
        super.run();
        activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("phone", phone);
        params.put("key", key);
        params.put("pwd", pwd);
        // A null or empty areaCode is replaced by the one LocaleUtils derives from the app context
        // instead of being sent blank.
        params.put("area_code", !TextUtils.isEmpty(areaCode) ? areaCode : LocaleUtils.getAreaCode(activity.appContext));
        // Unlike the GET endpoints in this package, this URL has no trailing '?'.
        String url = ApplicationManager.isDebug ? "http://test-api.example/api/resetpwd"
                : "https://api.example/api/resetpwd";
        String result = NetworkUtils.getInstance().doPost(url, params);
        try {
            // result goes to JSONObject unchecked; a body that fails to parse ends in the catch
            // below.
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            String desc = jsonObject.optString("desc");
            if (status == 1000) {
                Message msg = activity.handler.obtainMessage(1);
                msg.getData().putString("content", activity.appContext.getString(R.string.resetPasswordOkText));
                activity.handler.sendMessage(msg);
            } else {
                Message msg = activity.handler.obtainMessage(2);
                msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.RESET_PWD, status, desc));
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = activity.handler.obtainMessage(2);
            msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.RESET_PWD, -1, ""));
            activity.handler.sendMessage(msg);
        }
    }
}
