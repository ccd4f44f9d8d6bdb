package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;

/**
 * Saves the note group (new with flag 5, changed with flag 6) with its name and picture; a
 * shared group is sent to the server at once, any other one by a sync. Then tells the screen
 * (message 3).
 */
class SaveGroupRunnable implements Runnable {
	private final NoteAddGroupActivity activity;
	private final String content;
	private final String imagePath;
	private final boolean shareFlag;
	private final boolean notifyFlag;

	SaveGroupRunnable(NoteAddGroupActivity activity, String content, String imagePath, boolean shareFlag,
			boolean notifyFlag) {
		this.activity = activity;
		this.content = content;
		this.imagePath = imagePath;
		this.shareFlag = shareFlag;
		this.notifyFlag = notifyFlag;
	}

	@Override
	public void run() {
		DBManager db = DBManager.open(activity);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = content;
		group.image = imagePath;
		group.time = System.currentTimeMillis();
		group.is_show = shareFlag ? 1 : 0;
		group.is_notice = notifyFlag ? 1 : 0;
		group.isSync = 0;
		int id;
		if (activity.isEditMode) {
			group.id = activity.note.id;
			group.sid = activity.note.sid;
			group.type = activity.note.state;
			group.peoples = activity.note.members;
			group.flag = 6;
			db.updateOneNoteBookGroup(group);
			id = group.id;
		} else {
			group.flag = 5;
			group.type = 0;
			id = (int) db.insertOneNoteBookGroup(group);
		}
		// A shared group only exists for its members once the server has it; any other group goes
		// up with the account's sync.
		if (group.type != 0 && activity.checkRequestAvailable(activity)) {
			new TeamShareGroupSyn(activity).doOneDataChanged(id);
		} else {
			SynService.startSync(activity, id, false);
		}
		activity.handler.obtainMessage(3, id, 0).sendToTarget();
	}
}
