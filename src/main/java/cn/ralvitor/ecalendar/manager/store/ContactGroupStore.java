package cn.ralvitor.ecalendar.manager.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the contact groups kept in the local store.
 */
public class ContactGroupStore {

	/** The group with the given server id: id, group_id, name, icon, members, create_time. */
	public static Cursor queryGroup(SQLiteDatabase db, int groupId) {
		return db.query(LocationStore.TABLE_GROUP, null, "group_id=?", new String[] { String.valueOf(groupId) }, null, null, null);
	}
}
