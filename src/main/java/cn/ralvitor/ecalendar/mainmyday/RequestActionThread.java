package cn.ralvitor.ecalendar.mainmyday;

import org.json.JSONObject;

import java.util.Hashtable;

/** Deletes the user's own post (post/delete); message 8 closes the screen, else 7. */
final class RequestActionThread extends Thread {
	final LifeDetailsActivity activity;
	final String tid;

	RequestActionThread(LifeDetailsActivity activity, String tid) {
		this.activity = activity;
		this.tid = tid;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", tid);
		JSONObject reply = FetchDetailThread.request(activity, "post/delete", params, true);
		activity.mHandler.sendEmptyMessage(reply != null && reply.optInt("status") == 1000 ? 8 : 7);
	}
}
