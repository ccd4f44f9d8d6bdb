package cn.ralvitor.ecalendar.ui.contact;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

/**
 * Adds a loaded page to GroupListActivity's groups (a group already listed is not added twice)
 * and shows the list, or the empty view when there is none.
 */
final class GroupListHandler extends Handler {
	static final int LOADED = 1;
	final GroupListActivity owner;

	GroupListHandler(GroupListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != LOADED) {
			return;
		}
		if (msg.arg1 == 1) {
			owner.groups.clear();
		}
		for (ContactGroupBean group : owner.pendingGroups) {
			if (owner.groups.isEmpty() || !GroupListActivity.containsGroup(owner, group)) {
				owner.groups.add(group);
			}
		}
		owner.dataLoaded = true;
		if (owner.groups.isEmpty()) {
			owner.showEmptyView();
		} else {
			owner.showRecyclerView();
			owner.adapter.notifyDataSetChanged();
		}
	}
}
