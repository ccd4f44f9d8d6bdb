package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;

import org.json.JSONObject;

/**
 * Posts a comment (or a reply to the comment id) on a shared reminder off the main thread
 * (message 4, obj the new comment or null when it failed).
 */
class SendCommentTask implements Runnable {
	private final NoticeDetailActivity activity;
	private final Context context;
	private final String comment;
	private final String replyId;

	SendCommentTask(NoticeDetailActivity activity, Context context, String comment, String replyId) {
		this.activity = activity;
		this.context = context;
		this.comment = comment;
		this.replyId = replyId;
	}

	@Override
	public void run() {
		JSONObject result = new cn.ralvitor.ecalendar.sync.TeamShareDataComment(context).pulishOneComment(
				activity.alarmData.sid, LoadDetailTask.groupSid(context, activity.alarmData.catId), comment, replyId);
		activity.handler.obtainMessage(4, result).sendToTarget();
	}
}
