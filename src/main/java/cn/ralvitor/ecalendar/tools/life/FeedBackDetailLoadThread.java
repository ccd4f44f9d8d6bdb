/*
 * Loads the details of one post on a background thread and reports the outcome to the activity's
 * handler. The request is signed the same way as the comment loader's, and a status of 1000 passes
 * the data object to activity.parseDetail. Status 4010 sends code 9 so the screen closes; every
 * other outcome sends code 1, which shows the detail and then starts loading comments.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.common.DataEncoder;
import cn.ralvitor.ecalendar.common.support.ContextInitializer;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

final class FeedBackDetailLoadThread extends Thread{
    final String postId;
    final FeedBackDetailsActivity activity;

    FeedBackDetailLoadThread(FeedBackDetailsActivity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        JSONObject json;
        // Starts at 0 so that a failure before any response still falls through to code 1.
        int status = 0;
        new ContextInitializer(this.activity.context.getApplicationContext());
        try {
            json = new JSONObject();
            json.put("acctk", this.activity.syncManager.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", this.activity.syncManager.getDevice());
            String auth_token = DataEncoder.encode(json.toString().getBytes());
            String devid = CalendarUtils.md5((this.activity.deviceInfo.getImei() + this.activity.deviceInfo.getMacAddress() + this.activity.deviceInfo.getAndroidId()).getBytes());
            String local_svc_version = this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> params = new Hashtable();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            params.put("devid", devid);
            params.put("local_svc_version", local_svc_version);
            // Anonymous requests omit auth_token and uid.
            if (AccountHelper.isLoggedIn(this.activity.context)) {
                params.put("auth_token", auth_token);
                params.put("uid", this.activity.syncManager.getUid());
            }
            params.put("post_id", this.postId);
            params.put("locale", "zh_CN");
            params.put("channel", ChannelManager.getChannel(this.activity.context));
            // Must stay the last put so that the signature covers every parameter.
            params.put("app_sign", CalendarUtils.getAppSign(params));
            String response = NetworkUtils.getInstance().doGet("https://api.example/api/post/detail?", params);
            JSONObject object = new JSONObject(response);
            status = object.optInt("status", 0);
            if (status == 1000) {
                // Parsing runs on this thread, before code 1 is sent. If data is absent, the
                // toString call throws and is caught; status already holds 1000, so code 1 still
                // follows.
                this.activity.parseDetail(object.optJSONObject("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg;
        // Code 9 returns early, so code 1 is not also sent.
        if (status == 4010) {
            msg = this.activity.handler.obtainMessage();
            msg.what = 9;
            this.activity.handler.sendMessage(msg);
            return;
        }
        // Network errors and non-1000 statuses also reach this point, so the detail is shown with
        // whatever parseDetail last stored.
        msg = this.activity.handler.obtainMessage();
        msg.what = 1;
        this.activity.handler.sendMessage(msg);
    }
}
