package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Deletes one of the user's comments; message 8 (arg1 the row) when the server did, else 6 with
 * the reason.
 */
final class DeleteCommentThread extends Thread {
	final FeedBackDetailsActivity activity;
	final Context context;
	final String commentId;
	final int position;

	DeleteCommentThread(FeedBackDetailsActivity activity, Context context, String commentId, int position) {
		this.activity = activity;
		this.context = context;
		this.commentId = commentId;
		this.position = position;
	}

	@Override
	public void run() {
		int status = 0;
		try {
			Hashtable<String, String> params = SendCommentThread.requestParams(context);
			params.put("comment_id", commentId);
			params.put("app_sign", CalendarUtils.getAppSign(params));
			String result = NetworkUtils.getInstance().doPost("https://api.example/api/comments/delete", params);
			status = new JSONObject(result).optInt("status", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status == 1000) {
			if (activity.detail.commentCount > 0) {
				activity.detail.commentCount--;
			}
			Message msg = activity.handler.obtainMessage(8);
			msg.arg1 = position;
			activity.handler.sendMessage(msg);
		} else {
			activity.handler.obtainMessage(6, context.getString(R.string.str_delete_failed)).sendToTarget();
		}
	}
}
