package cn.ralvitor.ecalendar.manager.store;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Static access to the calendar store (etouch.db, opened through DBManager): events, groups,
 * todos, alarms, weather cities, search history, failed server requests and cached remarks.
 * Rows of ecalendarTableData are returned with all columns in the table's order, so callers may
 * read them by index. Flag 5 marks a new record, 6 a changed one and 7 a deleted one; isSyn 0
 * means the change still has to be synced.
 */
public class EventDbHelper {
	/** Requests that failed and are retried later. */
	static final String TABLE_FAILED = "failedRecord";
	/** Remark lists of events, as loaded from the server. */
	static final String TABLE_REMARK_CACHE = "remarkCache";
	/** Remarks written before their event had a server id. */
	static final String TABLE_LOCAL_REMARK = "localRemark";

	private static EventDbHelper instance;
	private static DBManager manager;
	private static SQLiteDatabase db;
	private static Context appContext;

	private EventDbHelper() {
	}

	/** Opens the store; every static method needs one of init, open or getInstance first. */
	public static synchronized EventDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new EventDbHelper();
		}
		appContext = context.getApplicationContext();
		if (manager == null || db == null || !db.isOpen()) {
			manager = DBManager.open(context);
			db = manager.getTheSQLiteDatabase();
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAILED
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, data_id TEXT, owner_uid TEXT, current_uid TEXT, operation TEXT, params TEXT, time LONG);");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_REMARK_CACHE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT, data TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCAL_REMARK
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, owner_uid TEXT, data_id TEXT, data TEXT, offline INTEGER);");
		}
		return instance;
	}

	public static EventDbHelper init(Context context) {
		return getInstance(context);
	}

	public static EventDbHelper open(Context context) {
		return getInstance(context);
	}

	// ---- events ----

	/** The server id of an event, or "" when it has none. */
	public static String querySid(int id) {
		String sid = "";
		Cursor c = db.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_sid }, EcalendarTableData.KEY_id + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null) {
				sid = c.getString(0);
			}
			c.close();
		}
		return sid;
	}

	/** Removes the row outright (for records the server never saw). */
	public static int deleteEvent(int id) {
		return manager.deleteOneDataFromEcalendarTableData(id);
	}

	/** Marks a synced record deleted (flag 7) so that the next sync removes it on the server. */
	public static long markDeleted(int id) {
		return manager.updateOneDataToEcalendarTableDataLight(id, 7, 0);
	}

	public static long updateSyncState(int id, int flag, int isSyn) {
		return manager.updateOneDataToEcalendarTableDataLight(id, flag, isSyn);
	}

	public static long updateData(int id, String data) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_data, data);
		cv.put(EcalendarTableData.KEY_flag, 6);
		cv.put(EcalendarTableData.KEY_isSyn, 0);
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(id) });
	}

	/** Writes the done state of a shared event; it is sent to the server by the caller. */
	public static long setEventFinished(Activity activity, ScheduleEvent event, boolean finished) {
		event.doneStatus = finished ? 1 : 0;
		event.data = event.buildData();
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_data, event.data);
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(event.id) });
	}

	/**
	 * Writes the done state of an own event into its data ("accomplish") and marks it changed
	 * (flag 6, isSyn 0).
	 * Returns the number of rows written.
	 */
	public static long setEventFinished(Activity activity, CalendarEvent event, boolean finished) {
		event.isDone = finished ? 1 : 0;
		event.flag = 6;
		event.isSyn = 0;
		try {
			JSONObject data = TextUtils.isEmpty(event.data) ? new JSONObject() : new JSONObject(event.data);
			data.put("accomplish", event.isDone);
			event.data = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_data, event.data);
		cv.put(EcalendarTableData.KEY_flag, event.flag);
		cv.put(EcalendarTableData.KEY_isSyn, event.isSyn);
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(event.id) });
	}

	/**
	 * Writes a reminder moved to another day back: its date, start time, data and sync state
	 * (flag, syncStatus as isSyn, updateTime as tx).
	 */
	public static long updateEvent(CalendarEvent event) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_syear, event.year);
		cv.put(EcalendarTableData.KEY_smonth, event.month);
		cv.put(EcalendarTableData.KEY_sdate, event.date);
		cv.put(EcalendarTableData.KEY_time, event.time);
		cv.put(EcalendarTableData.KEY_data, event.data);
		cv.put(EcalendarTableData.KEY_flag, event.flag);
		cv.put(EcalendarTableData.KEY_isSyn, event.syncStatus);
		cv.put(EcalendarTableData.KEY_tx, event.updateTime);
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(event.id) });
	}

	/** Inserts a new event and returns its row id. */
	public static long insert(TaskBean task) {
		ContentValues cv = valuesOf(task);
		return db.insert(EcalendarTableData.TableName, null, cv);
	}

	/** Inserts a shared event (solar or lunar as its isNormal says) and returns its row id. */
	public static long insert(ScheduleEvent event) {
		ContentValues cv = valuesOf(event);
		cv.put(EcalendarTableData.KEY_isNormal, event.isNormal);
		return db.insert(EcalendarTableData.TableName, null, cv);
	}

	/** Writes a shared event back under its id. */
	public static long saveEvent(ScheduleEvent event) {
		ContentValues cv = valuesOf(event);
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(event.id) });
	}

	/** The events of one day (solar and lunar date), all columns. */
	public static Cursor queryDayEvents(int year, int month, int day, int lunarYear, int lunarMonth, int lunarDay, boolean exceptAlarm) {
		return manager.getOneDayAllData(year, month, day, lunarYear, lunarMonth, lunarDay, exceptAlarm);
	}

	/** The system holidays of one day, all columns. */
	public static Cursor queryHolidays(int year, int month, int day) {
		return db.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_flag + "!=? AND "
				+ EcalendarTableData.KEY_subCatId + " IN (?,?) AND " + EcalendarTableData.KEY_syear + "=? AND "
				+ EcalendarTableData.KEY_smonth + "=? AND " + EcalendarTableData.KEY_sdate + "=?",
				new String[] { "7", "998", "999", String.valueOf(year), String.valueOf(month), String.valueOf(day) }, null, null, null);
	}

	/**
	 * The reminders of the given category, in DBManager's notice column order. -9 (the weather
	 * widgets' next reminder) is every reminder that is not a note, plan or todo, as DBManager's -3.
	 */
	public static Cursor queryEvents(int categoryId) {
		return manager.getAllNoticeFromEcalendarTableData(categoryId == -9 ? -3 : categoryId);
	}

	/** The notes of one month, all columns. */
	public static Cursor queryMonthNotes(int year, int month) {
		return db.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_flag + "!=? AND "
				+ EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth + "=?",
				new String[] { "7", "1", String.valueOf(year), String.valueOf(month) }, null, null, EcalendarTableData.KEY_time + " DESC");
	}

	public static Cursor queryNoteById(int id) {
		return manager.getOneNotDeleteDataFromEcalendarTableData(id);
	}

	public static Cursor queryNoteByUid(String uid) {
		return db.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_sid + "=? AND "
				+ EcalendarTableData.KEY_flag + "!=?", new String[] { uid, "7" }, null, null, null);
	}

	/** The row id of the note with the given server id, or -1. */
	public static int getNoteIdByUid(String uid) {
		return manager.getDataIdFromEcalendarTableDataBySid(uid);
	}

	// ---- alarms ----

	/** Clears the stored alarm state of an alarm record. */
	public static long deleteAlarmData(int id) {
		return manager.clearOneDataToEcalendarTableDataOnOtherData(id);
	}

	/** Stores the next reminder of an alarm record. */
	public static long updateRemindData(int id, String remindData) {
		return manager.updateOneDataToEcalendarTableDataOnOtherData(id, remindData);
	}

	/** Turns the ring of an alarm record off; it is synced as a change. */
	public static long ignoreAlarm(int id) {
		return manager.updateOneDataIsRingToEcalendarTableData(id, 6, 0, 0);
	}

	/** sub-category of each imported festival set (line type 2) mapped to its ring state. */
	public static SparseIntArray getAlarmMap() {
		SparseIntArray map = new SparseIntArray();
		Cursor c = db.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_subCatId, EcalendarTableData.KEY_isRing },
				EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_flag + "!=?", new String[] { "2", "7" }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				map.put(c.getInt(0), c.getInt(1));
			}
			c.close();
		}
		return map;
	}

	/** sub-category of each imported festival set (line type 2) mapped to its row count. */
	public static SparseIntArray getCountryIds() {
		SparseIntArray map = new SparseIntArray();
		Cursor c = db.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_subCatId, "count(*)" },
				EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_flag + "!=?", new String[] { "2", "7" },
				EcalendarTableData.KEY_subCatId, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				map.put(c.getInt(0), c.getInt(1));
			}
			c.close();
		}
		return map;
	}

	// ---- groups ----

	/** All groups not deleted, in the group table's column order. */
	public static Cursor queryGroups() {
		return manager.getAllNoteBookGroup();
	}

	public static Cursor queryNoteGroup(int id) {
		return manager.getOneNoteBookGroupById(id);
	}

	/** Number of records (not deleted) in a group. */
	public static int getEventCount(int catId) {
		return manager.getOneNoteGroupNoteCount(catId);
	}

	/**
	 * Number of records (not deleted) in a group; group -2 stands for all groups, -1 for no group.
	 * A line type of 0 counts every line type.
	 */
	public static int countByGroup(int catId, int lineType) {
		StringBuilder where = new StringBuilder(EcalendarTableData.KEY_flag + "!=?");
		ArrayList<String> args = new ArrayList<String>();
		args.add("7");
		if (lineType != 0) {
			where.append(" AND " + EcalendarTableData.KEY_lineType + "=?");
			args.add(String.valueOf(lineType));
		}
		if (catId != -2) {
			where.append(" AND " + EcalendarTableData.KEY_catId + "=?");
			args.add(String.valueOf(catId));
		}
		int count = 0;
		Cursor c = db.rawQuery("SELECT count(*) FROM " + EcalendarTableData.TableName + " WHERE " + where, args.toArray(new String[args.size()]));
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/** Ids of the groups hidden from the calendar. */
	public static SparseIntArray getHiddenCatIds() {
		return manager.getAllNotShowGroupIds();
	}

	/** Ids of the groups whose records do not remind. */
	public static SparseIntArray getExcludedCatIds() {
		return manager.getAllNotNoticeGroupIds();
	}

	/** Ids of the shared groups, whose records come from the server. */
	public static SparseIntArray getSyncIds() {
		SparseIntArray map = new SparseIntArray();
		Cursor c = manager.getAllTeamShareGroup();
		if (c != null) {
			while (c.moveToNext()) {
				map.put(c.getInt(0), 0);
			}
			c.close();
		}
		return map;
	}

	/** The name of a group, or the no-group text when it does not exist. */
	public static String getCategoryName(Activity activity, int catId) {
		String name = activity.getString(R.string.no_note_cat);
		Cursor c = manager.getOneNoteBookGroupById(catId);
		if (c != null) {
			if (c.moveToFirst()) {
				name = c.getString(4);
			}
			c.close();
		}
		return name;
	}

	// ---- todos ----

	/** All todos (line type 4) not deleted, all columns. */
	public static Cursor queryTodos() {
		return db.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_flag + "!=? AND "
				+ EcalendarTableData.KEY_lineType + "=?", new String[] { "7", "4" }, null, null, EcalendarTableData.KEY_time + " DESC");
	}

	public static int getTodoCount() {
		return count(EcalendarTableData.KEY_lineType + "=?", new String[] { "4" });
	}

	/** Number of birthdays (sub-categories 1003 to 1005). */
	public static int getBirthdayCount() {
		return count(EcalendarTableData.KEY_subCatId + " IN (?,?,?)", new String[] { "1003", "1004", "1005" });
	}

	/** Number of contacts kept in the local store. */
	public static int getContactCount() {
		int count = 0;
		Cursor c = LocationStore.getInstance(appContext).getWritableDatabase().rawQuery("SELECT count(*) FROM " + LocationStore.TABLE_CONTACT, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	private static int count(String where, String[] args) {
		int count = 0;
		String[] all = new String[args.length + 1];
		all[0] = "7";
		System.arraycopy(args, 0, all, 1, args.length);
		Cursor c = db.rawQuery("SELECT count(*) FROM " + EcalendarTableData.TableName + " WHERE " + EcalendarTableData.KEY_flag + "!=? AND " + where, all);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/** Inserts a new todo and returns its row id. */
	public static long insert(TodoItem item) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(item));
	}

	public static long update(TodoItem item) {
		return db.update(EcalendarTableData.TableName, valuesOf(item), EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(item.id) });
	}

	// ---- search ----

	/** Records of one line type whose title or note holds every keyword, 20 a page. */
	public static Cursor queryByType(int lineType, String[] keywords, int page) {
		return search(EcalendarTableData.KEY_lineType + "=?", new String[] { String.valueOf(lineType) }, keywords, page);
	}

	public static Cursor queryByTypeAndCategory(int lineType, int subCatId, String[] keywords, int page) {
		return search(EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_subCatId + "=?",
				new String[] { String.valueOf(lineType), String.valueOf(subCatId) }, keywords, page);
	}

	public static Cursor queryAll(String[] keywords, int page) {
		return search(null, new String[0], keywords, page);
	}

	private static Cursor search(String where, String[] args, String[] keywords, int page) {
		StringBuilder sb = new StringBuilder(EcalendarTableData.KEY_flag + "!=?");
		ArrayList<String> list = new ArrayList<String>();
		list.add("7");
		if (where != null) {
			sb.append(" AND ").append(where);
		}
		for (String a : args) {
			list.add(a);
		}
		if (keywords != null) {
			for (String k : keywords) {
				if (TextUtils.isEmpty(k)) {
					continue;
				}
				sb.append(" AND (" + EcalendarTableData.KEY_title + " LIKE ? OR " + EcalendarTableData.KEY_note + " LIKE ?)");
				list.add("%" + k + "%");
				list.add("%" + k + "%");
			}
		}
		int pageSize = 20;
		int start = Math.max(0, (page - 1) * pageSize);
		return db.query(EcalendarTableData.TableName, EcalendarTableData.columns, sb.toString(), list.toArray(new String[list.size()]),
				null, null, EcalendarTableData.KEY_time + " DESC", page >= 1 ? start + "," + pageSize : null);
	}

	/** The search history, newest first: id, content, date, count. */
	public static Cursor queryHistory() {
		return manager.getAllSearchHistoryData();
	}

	public static void clearHistory() {
		manager.deleteSearchHistoryData();
	}

	// ---- weather cities ----

	/** All cities with their cached weather: id, key, name, content, date. */
	public Cursor queryCities() {
		return manager.getAllEcalendarWeatherCache();
	}

	public Cursor queryCity(String cityKey) {
		return manager.getOneEcalendarWeatherCache(cityKey);
	}

	/** All cities: name, key. */
	public Cursor queryAllCities() {
		return db.query("EcalendarWeatherCache", new String[] { "cityName", "IdKey" }, "IdKey NOT LIKE ?", new String[] { "" }, null, null, null);
	}

	public static void insertCity(String cityKey, String cityName, String content, long time) {
		manager.insertToEcalendarWeahterCache(cityKey, cityName, content, time);
	}

	public static void insertWeather(String cityKey, String cityName, String content, long time) {
		manager.insertToEcalendarWeahterCache(cityKey, cityName, content, time);
	}

	public static void deleteByCity(String cityKey) {
		manager.deleteOneEcalendarWeatherCache(cityKey);
	}

	// ---- failed requests and remarks ----

	/** The failed requests: id, sid, data_id, owner_uid, current_uid, operation, params, time. */
	public static Cursor getFailedRecords() {
		return db.query(TABLE_FAILED, null, null, null, null, null, "id ASC");
	}

	public static int deleteFailedRecord(int id) {
		return db.delete(TABLE_FAILED, "id=?", new String[] { String.valueOf(id) });
	}

	/** Keeps the remark list of an event (JSON) for showing it offline. */
	public static void saveRemarkCache(String dataId, String json) {
		ContentValues cv = new ContentValues();
		cv.put("data_id", dataId);
		cv.put("data", json);
		if (db.update(TABLE_REMARK_CACHE, cv, "data_id=?", new String[] { dataId }) <= 0) {
			db.insert(TABLE_REMARK_CACHE, null, cv);
		}
	}

	/** The cached remark list of an event (JSON), or "" when none is kept. */
	public static String getRemarkCache(String dataId) {
		String json = "";
		Cursor c = db.query(TABLE_REMARK_CACHE, new String[] { "data" }, "data_id=?", new String[] { dataId == null ? "" : dataId },
				null, null, null);
		if (c != null) {
			if (c.moveToFirst() && c.getString(0) != null) {
				json = c.getString(0);
			}
			c.close();
		}
		return json;
	}

	/** Drops the cached remarks of an event. */
	public static int deleteRemarks(String dataId) {
		return db.delete(TABLE_REMARK_CACHE, "data_id=?", new String[] { dataId == null ? "" : dataId });
	}

	/** The locally kept remarks of an event have been sent: they are dropped. */
	public static int updateRemarkState(String dataId) {
		return db.delete(TABLE_LOCAL_REMARK, "data_id=?", new String[] { dataId == null ? "" : dataId });
	}

	/** Keeps a remark written before its event had a server id. */
	public long saveLocalRemark(String ownerUid, String dataId, RemarkFullBean remark) {
		return insertRemark(ownerUid, dataId, remark, 0);
	}

	/** Keeps a remark that could not be sent. */
	public long addOfflineRemark(String ownerUid, String dataId, RemarkFullBean remark) {
		return insertRemark(ownerUid, dataId, remark, 1);
	}

	private long insertRemark(String ownerUid, String dataId, RemarkFullBean remark, int offline) {
		ContentValues cv = new ContentValues();
		cv.put("owner_uid", ownerUid);
		cv.put("data_id", dataId);
		cv.put("data", new Gson().toJson(remark));
		cv.put("offline", offline);
		return db.insert(TABLE_LOCAL_REMARK, null, cv);
	}

	// ---- row values ----

	/**
	 * A todo's row. The todo screens keep the same columns under different names (flag or
	 * operation, isSyn/syncStatus/syncState, syear.. or startYear.., nyear.. or endYear..); each
	 * column takes the one the writing screen filled.
	 */
	public static ContentValues valuesOf(TodoItem item) {
		ContentValues cv = new ContentValues();
		boolean start = item.syear == 0;
		boolean end = item.nyear == 0;
		cv.put(EcalendarTableData.KEY_sid, item.sid);
		cv.put(EcalendarTableData.KEY_flag, item.operation != 0 ? item.operation : item.flag);
		cv.put(EcalendarTableData.KEY_isSyn, Math.max(item.isSyn, Math.max(item.syncStatus, item.syncState)));
		cv.put(EcalendarTableData.KEY_tx, System.currentTimeMillis());
		cv.put(EcalendarTableData.KEY_lineType, 4);
		cv.put(EcalendarTableData.KEY_title, item.title);
		cv.put(EcalendarTableData.KEY_note, item.note);
		cv.put(EcalendarTableData.KEY_catId, item.catId);
		cv.put(EcalendarTableData.KEY_isRing, item.isRing);
		cv.put(EcalendarTableData.KEY_isNormal, 1);
		cv.put(EcalendarTableData.KEY_syear, start ? item.startYear : item.syear);
		cv.put(EcalendarTableData.KEY_smonth, start ? item.startMonth : item.smonth);
		cv.put(EcalendarTableData.KEY_sdate, start ? item.startDay : item.sdate);
		cv.put(EcalendarTableData.KEY_shour, start ? item.startHour : item.shour);
		cv.put(EcalendarTableData.KEY_sminute, start ? item.startMinute : item.sminute);
		cv.put(EcalendarTableData.KEY_nyear, end ? item.endYear : item.nyear);
		cv.put(EcalendarTableData.KEY_nmonth, end ? item.endMonth : item.nmonth);
		cv.put(EcalendarTableData.KEY_ndate, end ? item.endDay : item.ndate);
		cv.put(EcalendarTableData.KEY_nhour, end ? item.endHour : item.nhour);
		cv.put(EcalendarTableData.KEY_nminute, end ? item.endMinute : item.nminute);
		cv.put(EcalendarTableData.KEY_data, item.data);
		cv.put(EcalendarTableData.KEY_time, item.time);
		cv.put(EcalendarTableData.KEY_subCatId, 4001);
		return cv;
	}

	private static ContentValues valuesOf(TaskBean task) {
		ContentValues cv = new ContentValues();
		// a new task has no server id yet: empty, as every other new row keeps it
		cv.put(EcalendarTableData.KEY_sid, "");
		cv.put(EcalendarTableData.KEY_flag, task.flag);
		cv.put(EcalendarTableData.KEY_isSyn, task.isSyn);
		cv.put(EcalendarTableData.KEY_tx, System.currentTimeMillis());
		cv.put(EcalendarTableData.KEY_lineType, task.lineType);
		cv.put(EcalendarTableData.KEY_title, task.title);
		cv.put(EcalendarTableData.KEY_note, task.place);
		cv.put(EcalendarTableData.KEY_isRing, task.remindType);
		cv.put(EcalendarTableData.KEY_isNormal, 1);
		cv.put(EcalendarTableData.KEY_syear, task.startYear);
		cv.put(EcalendarTableData.KEY_smonth, task.startMonth);
		cv.put(EcalendarTableData.KEY_sdate, task.startDate);
		cv.put(EcalendarTableData.KEY_shour, task.startHour);
		cv.put(EcalendarTableData.KEY_sminute, task.startMinute);
		cv.put(EcalendarTableData.KEY_nyear, task.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, task.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, task.endDate);
		cv.put(EcalendarTableData.KEY_nhour, task.endHour);
		cv.put(EcalendarTableData.KEY_nminute, task.endMinute);
		cv.put(EcalendarTableData.KEY_advance, task.advance);
		cv.put(EcalendarTableData.KEY_cycle, task.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, task.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, task.data);
		cv.put(EcalendarTableData.KEY_time, task.time);
		cv.put(EcalendarTableData.KEY_subCatId, task.subCatalogId);
		return cv;
	}

	private static ContentValues valuesOf(ScheduleEvent event) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, event.sid);
		cv.put(EcalendarTableData.KEY_flag, event.flag);
		cv.put(EcalendarTableData.KEY_isSyn, event.isSyn);
		cv.put(EcalendarTableData.KEY_tx, System.currentTimeMillis());
		cv.put(EcalendarTableData.KEY_lineType, event.lineType);
		cv.put(EcalendarTableData.KEY_title, event.title);
		cv.put(EcalendarTableData.KEY_note, event.address);
		cv.put(EcalendarTableData.KEY_isRing, event.isRing);
		cv.put(EcalendarTableData.KEY_syear, event.year);
		cv.put(EcalendarTableData.KEY_smonth, event.month);
		cv.put(EcalendarTableData.KEY_sdate, event.date);
		cv.put(EcalendarTableData.KEY_shour, event.hour);
		cv.put(EcalendarTableData.KEY_sminute, event.minute);
		cv.put(EcalendarTableData.KEY_nyear, event.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, event.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, event.endDate);
		cv.put(EcalendarTableData.KEY_nhour, event.endHour);
		cv.put(EcalendarTableData.KEY_nminute, event.endMinute);
		cv.put(EcalendarTableData.KEY_advance, event.advance);
		cv.put(EcalendarTableData.KEY_cycle, event.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, event.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, event.data);
		cv.put(EcalendarTableData.KEY_time, event.time);
		cv.put(EcalendarTableData.KEY_subCatId, event.subCatId);
		return cv;
	}
}
