package cn.ralvitor.ecalendar.manager.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

/**
 * Writes contacts to the local store.
 */
public class ContactRepository {

	/** Keeps a contact; one already kept with the same phone is replaced. Returns the row id. */
	public static long insertContact(SQLiteDatabase db, ContactBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("uid", bean.uid);
		cv.put("name", bean.name);
		cv.put("contact_id", bean.contactId);
		cv.put("icon", bean.icon);
		cv.put("phone", bean.phone);
		cv.put("email", bean.email);
		cv.put("area_code", bean.areaCode);
		cv.put("status", bean.status);
		db.delete(LocationStore.TABLE_CONTACT, "phone=?", new String[] { bean.phone == null ? "" : bean.phone });
		return db.insert(LocationStore.TABLE_CONTACT, null, cv);
	}
}
