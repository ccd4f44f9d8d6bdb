package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;

/**
 * Leaves the shared group: the server drops this member, then the group and its notes leave this
 * device (message 4, arg1 1 when done).
 */
class GroupRequestThread extends Thread {
	private final NoteAddGroupActivity activity;
	private final Context context;

	GroupRequestThread(NoteAddGroupActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		if (!activity.checkRequestAvailable(context)) {
			return;
		}
		int status = new TeamShareGroupSyn(context).unfollowOneSubscribeGroup(activity.note.sid);
		boolean done = status == 1000;
		if (done) {
			DBManager db = DBManager.open(context);
			db.deleteDataFromEcalendarTableDataByCatid(activity.note.id);
			db.deleteOneNoteGroup(activity.note.id);
		}
		activity.handler.obtainMessage(4, done ? 1 : 0, 0).sendToTarget();
	}
}
