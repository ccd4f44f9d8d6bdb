/*
 * Fetches one page of comments for a post on a background thread and hands them to the activity's
 * handler. It builds a signed parameter table, sends a GET request, and turns each entry of the
 * response's data array into a FeedBackComment. It writes isFirst, pageIndex and pageCount
 * straight onto the activity, and the handler later reads them to decide the footer state. A
 * message is sent after every run, even a failed one, carrying whatever comments were parsed.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.common.DataEncoder;
import cn.ralvitor.ecalendar.common.support.ContextInitializer;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeedBackCommentsLoadThread extends Thread{
    final Context context;
    final String postId;
    final int page;
    final FeedBackDetailsActivity activity;

    FeedBackCommentsLoadThread(FeedBackDetailsActivity activity, Context context, String postId, int page) {
        this.activity = activity;
        this.context = context;
        this.postId = postId;
        this.page = page;
    }

    @Override
    public final void run() {
        JSONObject json;
        // Stays empty if the request or parsing fails, and it is still sent to the handler below.
        ArrayList<FeedBackComment> comments = new ArrayList();
        new ContextInitializer(this.context.getApplicationContext());
        try {
            // Held true for the whole load and cleared at the end of run whether or not the
            // request succeeded.
            this.activity.isFirst = true;
            json = new JSONObject();
            // The token is a JSON object with the access token, the platform and the device,
            // encoded by DataEncoder. It is built every time but sent only for logged-in users.
            json.put("acctk", this.activity.syncManager.getAccessToken());
            json.put("up", "ANDROID");
            json.put("device", this.activity.syncManager.getDevice());
            String auth_token = DataEncoder.encode(json.toString().getBytes());
            // The device id is the md5 of IMEI, MAC address and Android id concatenated in that
            // order.
            String devid = CalendarUtils.md5((this.activity.deviceInfo.getImei() + this.activity.deviceInfo.getMacAddress() + this.activity.deviceInfo.getAndroidId()).getBytes());
            String local_svc_version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode + "";
            Hashtable<String, String> params = new Hashtable();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", System.currentTimeMillis() + "");
            // Anonymous requests omit auth_token and uid entirely.
            if (AccountHelper.isLoggedIn(this.context)) {
                params.put("auth_token", auth_token);
                params.put("uid", this.activity.syncManager.getUid());
            }
            params.put("devid", devid);
            params.put("local_svc_version", local_svc_version);
            params.put("post_id", this.postId);
            params.put("order_type", "1");
            params.put("page", this.page + "");
            params.put("locale", "zh_CN");
            params.put("channel", ChannelManager.getChannel(this.context));
            // The signature is computed over the table as it stands here, so it must be the last
            // entry put; any parameter added afterwards would be left out of it.
            params.put("app_sign", CalendarUtils.getAppSign(params));
            String response = NetworkUtils.getInstance().doGet("https://api.example/api/comments/list", params);
            JSONObject object = new JSONObject(response);
            // Only status 1000 is parsed. Any other status leaves pageIndex, pageCount and the
            // comment list unchanged.
            if (object.optInt("status") == 1000) {
                // Both values default to 1 when missing, which leaves the footer hidden in the
                // handler.
                this.activity.pageIndex = object.optInt("page", 1);
                this.activity.pageCount = object.optInt("total", 1);
                JSONArray array = object.optJSONArray("data");
                // A missing data array counts as zero entries.
                int size = array != null ? array.length() : 0;
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    FeedBackComment comment = new FeedBackComment(this.activity);
                    comment.id = jsonObject.optInt("id", 0);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("user");
                    // Without a user object, avatar and nick keep FeedBackComment's defaults; the
                    // same holds for replyToNick when reply_to is missing.
                    if (jsonObject2 != null) {
                        comment.avatar = jsonObject2.optString("avatar", "");
                        comment.nick = jsonObject2.optString("nick", "");
                    }
                    JSONObject jsonObject3 = jsonObject.optJSONObject("reply_to");
                    if (jsonObject3 != null) {
                        comment.replyToNick = jsonObject3.optString("reply2comments_nick", "");
                    }
                    comment.content = jsonObject.optString("content", "");
                    // A missing create_time formats as time 0 with the activity's date format.
                    comment.time = CalendarUtils.formatTime(this.context,
                            jsonObject.optLong("create_time", 0), this.activity.dateFormat);
                    // Defaults to 0, so the delete icon stays hidden unless the server marks the
                    // comment as the user's own.
                    comment.own = jsonObject.optInt("own", 0);
                    comments.add(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg;
        // Page 1 (or a lower value) sends code 3, which replaces the list; a response for page 3
        // sends code 4, which appends. After a failed request, the previous pageIndex decides.
        if (this.activity.pageIndex < 2) {
            msg = this.activity.handler.obtainMessage();
            msg.what = 3;
            msg.obj = comments;
            this.activity.handler.sendMessage(msg);
        } else {
            msg = this.activity.handler.obtainMessage();
            msg.what = 4;
            msg.obj = comments;
            this.activity.handler.sendMessage(msg);
        }
        this.activity.isFirst = false;
    }
}
