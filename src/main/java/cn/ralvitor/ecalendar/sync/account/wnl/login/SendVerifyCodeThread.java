/*
 * Requests an SMS verification code for the first phone screen. run() GETs the verify_code
 * endpoint with the user, type, typed area code and app key, and every outcome is reported with a
 * what=3 message. On status 1000 it also counts the send in the activity's stepIndex. Once that
 * count reaches StoragePaths.SMS_SEND_LIMIT, it sends what=1 ahead of the success message.
 * Failures and unparseable bodies carry error texts built for verify-code.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class SendVerifyCodeThread extends Thread {

    final PhoneFirstActivity activity;

    final String usr;
    final String type;

    /**
     * Error texts are localized through this context, while the success text comes from the
     * activity.
     */
    final Context context;


    SendVerifyCodeThread(PhoneFirstActivity activity, String usr, String type, Context context) {
        this.activity = activity;
        this.usr = usr;
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        Hashtable<String, String> params = new Hashtable<>();
        params.put("usr", usr);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("type", type);
        params.put("area_code", activity.areaCodeView.getText().toString().trim());
        String url = ApplicationManager.isDebug ? "http://test-api.example/api/verify_code?"
                : "https://api.example/api/verify_code?";
        String result = NetworkUtils.getInstance().doGet(url, params);
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            String desc = json.optString("desc");
            if (status == 1000) {
                // stepIndex counts successful sends on the activity and is incremented on this
                // thread. With a limit of 3, for example, the first two successes send only
                // what=3, while the third and any later ones send what=1 and then what=3.
                activity.stepIndex++;
                if (activity.stepIndex >= StoragePaths.SMS_SEND_LIMIT) {
                    activity.handler.sendEmptyMessage(1);
                }
                Message msg = activity.handler.obtainMessage(3);
                msg.getData().putString("content", activity.getString(R.string.smsReqSuccessContent));
                // The "status" entry marks success; the error messages below use the same what=3
                // without it.
                msg.getData().putString("status", "1000");
                activity.handler.sendMessage(msg);
            } else {
                String errorInfo = LoginErrorMessages.getErrorMessage(context, ErrorType.VERIFY_CODE, status, desc);
                Message msg = activity.handler.obtainMessage(3);
                msg.getData().putString("content", errorInfo);
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            String errorInfo = LoginErrorMessages.getErrorMessage(context, ErrorType.VERIFY_CODE, -1, "");
            Message msg = activity.handler.obtainMessage(3);
            msg.getData().putString("content", errorInfo);
            activity.handler.sendMessage(msg);

            e.printStackTrace();
        }
    }
}
