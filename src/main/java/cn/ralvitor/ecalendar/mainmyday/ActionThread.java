package cn.ralvitor.ecalendar.mainmyday;

import org.json.JSONObject;

import java.util.Hashtable;

/** Deletes one of the user's own comments (comments/delete): the comment at index1 of the list. */
final class ActionThread extends Thread {
	final LifeDetailsActivity activity;
	final int index1;
	final int index2;

	ActionThread(LifeDetailsActivity activity, int index1, int index2) {
		this.activity = activity;
		this.index1 = index1;
		this.index2 = index2;
	}

	@Override
	public final void run() {
		LifeComment comment = (LifeComment) activity.mDataList.get(index1);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("comment_id", comment.id + "");
		JSONObject reply = FetchDetailThread.request(activity, "comments/delete", params, true);
		if (reply != null && reply.optInt("status") == 1000) {
			activity.mHandler.obtainMessage(2, 3, index1, comment).sendToTarget();
		} else {
			activity.mHandler.sendEmptyMessage(7);
		}
	}
}
