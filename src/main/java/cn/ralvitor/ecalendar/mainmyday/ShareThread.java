package cn.ralvitor.ecalendar.mainmyday;

import org.json.JSONObject;

import java.util.Hashtable;

/** Counts a share of the post (post/share); message 6 opens the share sheet. */
final class ShareThread extends Thread {
	final LifeDetailsActivity activity;

	ShareThread(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", activity.mThreadId);
		JSONObject reply = FetchDetailThread.request(activity, "post/share", params, true);
		if (reply != null && reply.optInt("status") == 1000) {
			activity.mPostData.shareCount++;
		}
		activity.mHandler.sendEmptyMessage(6);
	}
}
