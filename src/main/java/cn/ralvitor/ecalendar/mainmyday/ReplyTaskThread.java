package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;

import org.json.JSONObject;

import java.util.Hashtable;

/** Sends the typed comment (comments/add), as a reply when pid names a comment; message 5 or 7. */
final class ReplyTaskThread extends Thread {
	final LifeDetailsActivity activity;
	final Context context;
	final String pid;
	final String uid;
	final String nick;

	ReplyTaskThread(LifeDetailsActivity activity, Context context, String pid, String uid, String nick) {
		this.activity = activity;
		this.context = context;
		this.pid = pid;
		this.uid = uid;
		this.nick = nick;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", activity.mThreadId);
		params.put("content", activity.mSpareText);
		if (pid != null && pid.length() > 0) {
			params.put("reply2comments_id", pid);
			params.put("reply2comments_uid", uid);
			params.put("reply2comments_nick", nick);
		}
		JSONObject reply = FetchDetailThread.request(activity, "comments/add", params, true);
		activity.mHandler.sendEmptyMessage(reply != null && reply.optInt("status") == 1000 ? 5 : 7);
	}
}
