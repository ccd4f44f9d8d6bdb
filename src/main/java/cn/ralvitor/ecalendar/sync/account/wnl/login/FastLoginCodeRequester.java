/*
 * Runs on a background thread to ask the server for a login verification code for a phone number,
 * then reports the outcome to the activity's handler as numbered messages. It first sends code 0
 * so the handler shows the loading dialog. It then posts the phone, type, device id and area code
 * and parses the JSON reply. Success (status 1000) raises the activity's send counter and sends
 * code 3 with status "1000", which makes the handler start the resend countdown. Any other status,
 * or an unparsable reply, sends code 3 without a status, so the handler re-enables the send button
 * instead.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import im.ecloud.ecalendar.R;

final class FastLoginCodeRequester extends Thread {
    final PhoneFastLoginActivity activity;
    final Context context;
    final String phone;
    /**
     * Forwarded unchanged as the server's "type" parameter.
     */
    final String type;

    FastLoginCodeRequester(PhoneFastLoginActivity activity, String phone, String type, Context context) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        // Code 0 goes out before the network call so the loading dialog is visible while the
        // request blocks this thread.
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> params = new Hashtable();
        params.put("usr", this.phone);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("type", this.type);
        params.put("devid", SyncManager.getInstance(this.context).getDeviceId());
        // The area code is read from the view on this background thread and trimmed, so
        // surrounding spaces never reach the server.
        params.put("area_code", this.activity.areaCodeView.getText().toString().trim());
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        String requestURL = ApplicationManager.isDebug ? "http://client.test-server.example/api/verify_code/get?" : "https://v2-client.calendar-server.example/api/verify_code/get?";
        // doPost blocks until the reply arrives. A reply that is not a JSON object lands in the
        // JSONException branch below.
        String result = networkUtils.doPost(requestURL, params);
        try {
            JSONObject obj = new JSONObject(result);
            // optInt yields 0 when "status" is missing, so a reply without a status is treated as
            // a failure.
            int status = obj.optInt("status");
            String desc = obj.optString("desc");
            if (status == 1000) {
                // countdown counts successful sends. Once it reaches VOICE_CODE_SEND_LIMIT, code 1
                // shows the voice code option; with a limit of 2, the second success shows it.
                this.activity.countdown++;
                if (this.activity.countdown >= StoragePaths.VOICE_CODE_SEND_LIMIT) {
                    this.activity.handler.sendEmptyMessage(1);
                }
                Message msg = this.activity.handler.obtainMessage(3);
                msg.getData().putString("content", this.activity.getString(R.string.voice_code_sent));
                msg.getData().putString("status", "1000");
                this.activity.handler.sendMessage(msg);
                return;
            }
            // The error helper turns status and desc into the toast text. Because this message
            // carries no "status" key, the handler takes its failure path.
            String showTip = LoginErrorMessages.getErrorMessage(this.context, ErrorType.GET_VERIFY_CODE, status, desc);
            Message msg2 = this.activity.handler.obtainMessage(3);
            msg2.getData().putString("content", showTip);
            this.activity.handler.sendMessage(msg2);
        } catch (JSONException e) {
            // Passes status -1 and an empty desc, since nothing could be read from the reply.
            String showTip2 = LoginErrorMessages.getErrorMessage(this.context, ErrorType.GET_VERIFY_CODE, -1, "");
            Message msg3 = this.activity.handler.obtainMessage(3);
            msg3.getData().putString("content", showTip2);
            this.activity.handler.sendMessage(msg3);
            e.printStackTrace();
        }
    }
}
