/*
 * Checks an entered SMS code with the server on a background thread for the first binding screen.
 * It sends code 0 for the progress dialog, sends a GET with phone, code, uid and area code, and
 * parses the JSON reply. On status 1000 it either sends code 4 with status 1000 when needsCheck is
 * set, or starts a BindPhoneTask to bind right away. Otherwise it sends code 4 with status 1005
 * and an error text.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class FirstVerifyCodeThread extends Thread {
    final PhoneFirstActivity activity;
    final Context context;
    final String code;
    final String phone;

    FirstVerifyCodeThread(PhoneFirstActivity activity, String phone, String code, Context context) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> params = new Hashtable();
        params.put("usr", this.phone);
        params.put("key", this.code);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", SyncManager.getInstance(this.context).getUid());
        params.put("area_code", this.activity.areaCodeView.getText().toString().trim());
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        String requestURL = ApplicationManager.isDebug ? "http://client.test-server.example/api/verify_code?" : "https://v2-client.calendar-server.example/api/verify_code?";
        // doGet blocks this thread. A reply that is not a JSON object goes to the JSONException
        // branch and is reported like a failed check.
        String result = networkUtils.doGet(requestURL, params);
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.optInt("status");
            String desc = obj.optString("desc");
            if (status == 1000) {
                // With needsCheck set, the handler decides what comes next. Otherwise the phone is
                // bound from here, passing an empty string and the action "bind" along with the
                // code.
                if (this.activity.needsCheck) {
                    Message msg = this.activity.handler.obtainMessage(4);
                    msg.getData().putString("status", "1000");
                    this.activity.handler.sendMessage(msg);
                    return;
                }
                new Thread(new BindPhoneTask(this.activity, this.phone, "", this.code, "bind")).start();
                return;
            }
            String showTip = LoginErrorMessages.getErrorMessage(this.context, ErrorType.CHECK_VERIFY_CODE, status, desc);
            Message msg2 = this.activity.handler.obtainMessage(4);
            msg2.getData().putString("content", showTip);
            // 1005 only marks failure here: the handler checks for "1000" and treats any other
            // status as a failed check.
            msg2.getData().putString("status", "1005");
            this.activity.handler.sendMessage(msg2);
        } catch (JSONException e) {
            // Status -1 and an empty desc are passed because nothing could be read from the reply.
            String showTip2 = LoginErrorMessages.getErrorMessage(this.context, ErrorType.CHECK_VERIFY_CODE, -1, "");
            Message msg3 = this.activity.handler.obtainMessage(4);
            msg3.getData().putString("content", showTip2);
            msg3.getData().putString("status", "1005");
            this.activity.handler.sendMessage(msg3);
            e.printStackTrace();
        }
    }
}
