package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Loads a page of the post's comments (comments/list; type 1 = from the first page, 2 = the next
 * page) and hands them to the handler (message 2, arg1 = type).
 */
final class TaskThread extends Thread {
	final LifeDetailsActivity activity;
	final Context context;
	final String id;
	final int type;

	TaskThread(LifeDetailsActivity activity, Context context, String id, int type) {
		this.activity = activity;
		this.context = context;
		this.id = id;
		this.type = type;
	}

	@Override
	public final void run() {
		int page = type == 1 ? 1 : activity.mSpareIndex1 + 1;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("post_id", id);
		params.put("order_type", "1");
		params.put("page", page + "");
		JSONObject reply = FetchDetailThread.request(activity, "comments/list", params, false);
		ArrayList<LifeComment> comments = new ArrayList<LifeComment>();
		if (reply != null && reply.optInt("status") == 1000) {
			JSONArray data = reply.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				LifeComment comment = new LifeComment();
				comment.id = item.optInt("id", 0);
				JSONObject user = item.optJSONObject("user");
				if (user != null) {
					comment.uid = user.optString("uid", "");
					comment.nick = user.optString("nick", "");
					comment.avatar = user.optString("avatar", "");
				}
				JSONObject replyTo = item.optJSONObject("reply_to");
				if (replyTo != null) {
					comment.replyToNick = replyTo.optString("reply2comments_nick", "");
				}
				comment.content = item.optString("content", "");
				comment.time = activity.mDateFormat.format(new Date(item.optLong("create_time", 0)));
				comments.add(comment);
			}
			activity.mSpareIndex1 = reply.optInt("page", page);
			activity.mSpareIndex2 = reply.optInt("total", page);
		}
		activity.mHandler.obtainMessage(2, type, 0, comments).sendToTarget();
	}
}
