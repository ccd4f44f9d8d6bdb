package cn.ralvitor.ecalendar.mainmyday;

import org.json.JSONObject;

import java.util.Hashtable;

/** Likes the post (post/like); message 3 with arg1 1 when it was taken, else 7. */
final class LikeThread extends Thread {
	final LifeDetailsActivity activity;

	LikeThread(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", activity.mThreadId);
		JSONObject reply = FetchDetailThread.request(activity, "post/like", params, true);
		if (reply != null && reply.optInt("status") == 1000) {
			activity.mHandler.obtainMessage(3, 1, 0).sendToTarget();
		} else {
			activity.mHandler.sendEmptyMessage(7);
		}
	}
}
