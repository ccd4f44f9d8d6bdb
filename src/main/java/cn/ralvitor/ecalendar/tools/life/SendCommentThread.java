package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.common.DataEncoder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Sends a comment on a post (a reply when replyTo holds a comment id) and posts message 2 with the
 * server's status in arg1 (0 when the request failed).
 */
final class SendCommentThread extends Thread {
	final FeedBackDetailsActivity activity;
	final Context context;
	final String content;
	final String postId;
	final String replyTo;

	SendCommentThread(FeedBackDetailsActivity activity, Context context, String content, String postId, String replyTo) {
		this.activity = activity;
		this.context = context;
		this.content = content;
		this.postId = postId;
		this.replyTo = replyTo;
	}

	/** The signed-in user's and device's request fields, as the post detail request sends them. */
	static Hashtable<String, String> requestParams(Context context) throws Exception {
		SyncManager syncManager = SyncManager.getInstance(context);
		DeviceInfo deviceInfo = new DeviceInfo(context);
		JSONObject json = new JSONObject();
		json.put("acctk", syncManager.getAccessToken());
		json.put("up", "ANDROID");
		json.put("device", syncManager.getDevice());
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("app_ts", System.currentTimeMillis() + "");
		params.put("devid", CalendarUtils.md5((deviceInfo.getImei() + deviceInfo.getMacAddress()
				+ deviceInfo.getAndroidId()).getBytes()));
		if (AccountHelper.isLoggedIn(context)) {
			params.put("auth_token", DataEncoder.encode(json.toString().getBytes()));
			params.put("uid", syncManager.getUid());
		}
		params.put("locale", "zh_CN");
		params.put("channel", ChannelManager.getChannel(context));
		return params;
	}

	@Override
	public void run() {
		int status = 0;
		try {
			Hashtable<String, String> params = requestParams(context);
			params.put("post_id", postId);
			params.put("content", content);
			if (replyTo != null && replyTo.length() > 0) {
				params.put("reply_to", replyTo);
			}
			params.put("app_sign", CalendarUtils.getAppSign(params));
			String result = NetworkUtils.getInstance().doPost("https://api.example/api/comments/add", params);
			status = new JSONObject(result).optInt("status", 0);
			if (status == 1000) {
				activity.detail.commentCount++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = activity.handler.obtainMessage(2);
		msg.arg1 = status;
		activity.handler.sendMessage(msg);
	}
}
