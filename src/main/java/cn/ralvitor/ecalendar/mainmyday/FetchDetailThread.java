package cn.ralvitor.ecalendar.mainmyday;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.common.DataEncoder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Loads the post (post/detail) and tells the handler: 1 shown, 9 the post is gone (4010), 7 failed.
 * Also holds the request every life service call makes.
 */
final class FetchDetailThread extends Thread {
	static final String HOST = "https://api.example/api/";
	final LifeDetailsActivity activity;
	final String tid;

	FetchDetailThread(LifeDetailsActivity activity, String tid) {
		this.activity = activity;
		this.tid = tid;
	}

	/** Calls a life service with the app's common parameters; the reply's JSON, or null. */
	static JSONObject request(LifeDetailsActivity activity, String path, Hashtable<String, String> params, boolean post) {
		try {
			params.put("app_key", "YOUR_APP_KEY");
			params.put("app_ts", System.currentTimeMillis() + "");
			if (AccountHelper.isLoggedIn(activity.mContext)) {
				JSONObject json = new JSONObject();
				json.put("acctk", activity.mSyncManager.getAccessToken());
				json.put("up", "ANDROID");
				json.put("device", activity.mSyncManager.getDevice());
				params.put("auth_token", DataEncoder.encode(json.toString().getBytes()));
				params.put("uid", activity.mSyncManager.getUid());
			}
			params.put("locale", "zh_CN");
			params.put("channel", ChannelManager.getChannel(activity.mContext));
			params.put("app_sign", CalendarUtils.getAppSign(params));
			String reply = post ? NetworkUtils.getInstance().doPost(HOST + path, params)
					: NetworkUtils.getInstance().doGet(HOST + path, params);
			return reply == null ? null : new JSONObject(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", tid);
		JSONObject reply = request(activity, "post/detail", params, false);
		int status = reply == null ? 0 : reply.optInt("status", 0);
		if (status == 1000 && reply.optJSONObject("data") != null) {
			activity.parseDetail(reply.optJSONObject("data").toString());
			activity.mHandler.sendEmptyMessage(1);
		} else {
			activity.mHandler.sendEmptyMessage(status == 4010 ? 9 : 7);
		}
	}
}
