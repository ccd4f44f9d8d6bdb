package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * Confirms leaving a shared group (isLeave) or deleting one's own empty group; the request runs
 * when the network and login allow it.
 */
class GroupActionClickListener implements View.OnClickListener {
	private final NoteAddGroupActivity activity;
	private final boolean isLeave;

	GroupActionClickListener(NoteAddGroupActivity activity, boolean isLeave) {
		this.activity = activity;
		this.isLeave = isLeave;
	}

	@Override
	public void onClick(View v) {
		if (isLeave) {
			activity.startGroupRequestThread(activity);
		} else {
			activity.runGroupRequest();
		}
	}
}
