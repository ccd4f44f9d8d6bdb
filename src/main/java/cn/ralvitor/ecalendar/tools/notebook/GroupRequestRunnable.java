package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;

/**
 * Deletes the user's own empty note group: a group never synced goes at once; a synced one is
 * marked deleted (flag 7) and the deletion is sent to the server (message 4, arg1 1 when done).
 */
class GroupRequestRunnable implements Runnable {
	private final NoteAddGroupActivity activity;

	GroupRequestRunnable(NoteAddGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DBManager db = DBManager.open(activity);
		int id = activity.note.id;
		if (TextUtils.isEmpty(activity.note.sid)) {
			db.deleteOneNoteGroup(id);
		} else {
			android.database.Cursor c = db.getOneNoteBookGroupById(id);
			cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean group = new cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean();
			if (c != null) {
				if (c.moveToFirst()) {
					group.id = c.getInt(0);
					group.sid = c.getString(1);
					group.labelName = c.getString(4);
					group.image = c.getString(5);
					group.time = c.getLong(6);
					group.type = c.getInt(7);
				}
				c.close();
			}
			group.flag = 7;
			group.isSync = 0;
			db.updateOneNoteBookGroup(group);
			if (activity.checkRequestAvailable(activity)) {
				new TeamShareGroupSyn(activity).doOneDataChanged(id);
			}
		}
		activity.handler.obtainMessage(4, 1, 0).sendToTarget();
	}
}
