/*
 * Asks the server to start a password reset for a user name, email and phone from the first phone
 * screen. run() first sends what=0 to the handler, then GETs the reset-request endpoint with those
 * fields, the typed area code and the app key. It ends with a single what=3 message: success
 * carries the SMS-sent text plus a "status" of "1000", and failure carries a text from
 * LoginErrorMessages for reset requests.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordRequestThread extends Thread {

    final PhoneFirstActivity activity;
    final String userName;
    final String email;
    final String phone;

    ResetPasswordRequestThread(PhoneFirstActivity activity, String userName, String email, String phone) {
        this.activity = activity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        String result = "";
        // status and desc start as -1 and an empty desc, so a null or empty body, or one that
        // fails to parse, reaches the error branch as status -1.
        int status = -1;
        String desc = "";
        JSONObject json;
        Hashtable<String, String> params = new Hashtable<>();
        params.put("user_name", userName);
        params.put("email", email);
        params.put("phone", phone);
        params.put("area_code", activity.areaCodeView.getText().toString().trim());
        params.put("app_key", "YOUR_APP_KEY");
        String url = ApplicationManager.isDebug ? "http://test-api.example/api/resetpwd_request?"
                : "https://api.example/api/resetpwd_request?";
        result = NetworkUtils.getInstance().doGet(url, params);
        if (result != null && !result.equals("")) {
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                json = null;
                e.printStackTrace();
            }
            if (json != null) {
                status = json.optInt("status");
                desc = json.optString("desc");
            }
        }
        if (status == 1000) {
            Message msg = activity.handler.obtainMessage(3);
            msg.getData().putString("content", activity.getString(R.string.smsReqSuccessContent));
            // Only success adds the "status" entry. Since both outcomes use what=3, that entry is
            // the only thing besides the text that tells them apart.
            msg.getData().putString("status", "1000");
            activity.handler.sendMessage(msg);
        } else {
            String errorInfo = LoginErrorMessages.getErrorMessage(activity.appContext, ErrorType.RESET_PWD_REQUEST, status, desc);
            Message msg = activity.handler.obtainMessage(3);
            msg.getData().putString("content", errorInfo);
            activity.handler.sendMessage(msg);
        }
    }
}
