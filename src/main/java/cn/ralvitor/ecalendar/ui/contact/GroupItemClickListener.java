package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.ui.schedule.ContactGroupClickListener;

import java.util.HashMap;

/**
 * A tapped group of GroupListActivity opens its members.
 */
final class GroupItemClickListener implements ContactGroupClickListener {
	final GroupListActivity owner;

	GroupItemClickListener(GroupListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onGroupClick(int position) {
		GroupMemberListActivity.start(owner, owner.groups.get(position), false, new HashMap(), 2001);
	}
}
