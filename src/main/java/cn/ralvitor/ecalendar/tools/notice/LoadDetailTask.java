package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.TeamShareDataComment;

import java.util.ArrayList;

/**
 * Loads the comments on a shared reminder from the server off the main thread (message 2, obj
 * the comment list; none when they cannot be read).
 */
class LoadDetailTask implements Runnable {
	private final NoticeDetailActivity activity;
	private final Context context;
	private final boolean setReadState;

	LoadDetailTask(NoticeDetailActivity activity, Context context, boolean setReadState) {
		this.activity = activity;
		this.context = context;
		this.setReadState = setReadState;
	}

	/** The server id of the reminder's shared category, or "" when it has none. */
	static String groupSid(Context context, int catId) {
		String sid = "";
		Cursor c = DBManager.open(context).getoneNoteBookGroupSidbyId(catId);
		if (c != null) {
			if (c.moveToFirst()) {
				sid = c.getString(1);
			}
			c.close();
		}
		return sid == null ? "" : sid;
	}

	@Override
	public void run() {
		activity.isLoading = true;
		ArrayList comments = new TeamShareDataComment(context).getCommentList(activity.alarmData.sid,
				groupSid(context, activity.alarmData.catId), false);
		activity.isLoading = false;
		activity.isLoadFinished = comments != null;
		if (comments != null) {
			activity.handler.obtainMessage(2, comments).sendToTarget();
		}
	}
}
