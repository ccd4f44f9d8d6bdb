package cn.ralvitor.ecalendar.ui.contact;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.store.LocationStore;

/**
 * Reads one page (PAGE_SIZE groups, newest first) of the contact groups kept in the local store
 * into GroupListActivity's pending list and tells its handler.
 */
final class LoadGroupsTask implements Runnable {
	static final int PAGE_SIZE = 20;
	final GroupListActivity owner;
	final int pageIndex;
	final boolean isFirst;

	LoadGroupsTask(GroupListActivity owner, int pageIndex, boolean isFirst) {
		this.owner = owner;
		this.pageIndex = pageIndex;
		this.isFirst = isFirst;
	}

	@Override
	public final void run() {
		Cursor c = LocationStore.getInstance(owner.context).getWritableDatabase().query(LocationStore.TABLE_GROUP, null, null, null, null, null,
				"create_time DESC", ((pageIndex - 1) * PAGE_SIZE) + "," + PAGE_SIZE);
		while (c.moveToNext()) {
			ContactGroupBean group = new ContactGroupBean();
			ContactUtils.fillFromCursor(group, c, owner.context);
			owner.pendingGroups.add(group);
		}
		owner.hasMoreData = c.getCount() == PAGE_SIZE;
		c.close();
		owner.handler.obtainMessage(GroupListHandler.LOADED, isFirst ? 1 : 0, 0).sendToTarget();
	}
}
