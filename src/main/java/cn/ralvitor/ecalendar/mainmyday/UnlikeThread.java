package cn.ralvitor.ecalendar.mainmyday;

import org.json.JSONObject;

import java.util.Hashtable;

/** Marks the post as disliked (post/unlike); message 4 when it was taken, else 7. */
final class UnlikeThread extends Thread {
	final LifeDetailsActivity activity;

	UnlikeThread(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", activity.mThreadId);
		JSONObject reply = FetchDetailThread.request(activity, "post/unlike", params, true);
		activity.mHandler.sendEmptyMessage(reply != null && reply.optInt("status") == 1000 ? 4 : 7);
	}
}
