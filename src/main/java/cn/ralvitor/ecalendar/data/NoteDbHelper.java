package cn.ralvitor.ecalendar.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AlarmItem;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoticeBean;
import cn.ralvitor.ecalendar.bean.NoticeData;
import cn.ralvitor.ecalendar.bean.NoticeRecord;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.model.EventRecord;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.PeopleNoticeData;

/**
 * Static access to the festivals, notes, notices and alarms of the calendar store (etouch.db,
 * opened through DBManager). Rows come back with all columns of ecalendarTableData in the
 * table's order, and each record is written to the column index its screen reads it from.
 * Flag 5 marks a new record, 6 a changed one and 7 a deleted one; isSyn 0 means not synced.
 */
public class NoteDbHelper {
	private static NoteDbHelper instance;
	private static DBManager manager;
	private static SQLiteDatabase db;

	private NoteDbHelper() {
	}

	/** Opens the store; every static method needs one of open, init or getInstance first. */
	public static synchronized NoteDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NoteDbHelper();
		}
		if (manager == null || db == null || !db.isOpen()) {
			manager = DBManager.open(context);
			db = manager.getTheSQLiteDatabase();
		}
		return instance;
	}

	public static NoteDbHelper open(Context context) {
		return getInstance(context);
	}

	public static NoteDbHelper init(Context context) {
		return getInstance(context);
	}

	// ---- queries ----

	/** The built-in festivals (line type 2, sub-category 998 or 999 and below). */
	public static Cursor queryFestivals() {
		return manager.getAllSystemFestivalFromEcalendarTableData();
	}

	public static Cursor queryById(int id) {
		return manager.getOneDataFromEcalendarTableData(id);
	}

	/** One group, in the group table's column order (the name is column 4). */
	public static Cursor queryCategory(int id) {
		return manager.getOneNoteBookGroupById(id);
	}

	/** Records of one line type whose title or note holds the key, 20 a page (all when page < 1). */
	public static Cursor search(int lineType, String key, int page) {
		return manager.searchAllTaskOrNoteFromEcalendarTableDataByPage(lineType, key, page);
	}

	public static Cursor search(String key, int page) {
		return manager.searchAllDataFromEcalendarTableDataByPage(key, page);
	}

	/** Notes (and plans) with media attachments, 20 a page from page 1, newest first. */
	public Cursor queryMediaNotes(int page) {
		return manager.getOnePageAttachmentFromEcalendarTableData(page);
	}

	/** The ids of the groups kept out of sight (their notes are not shown). */
	public android.util.SparseIntArray getSecretCategoryIds() {
		return manager.getAllNotShowGroupIds();
	}

	/** One shared group by its sid, in the group table's column order (sid 1, name 4, cover 5, members 8). */
	public Cursor queryGroup(String sid) {
		return manager.getOneNoteBookGroupBySid(sid);
	}

	/** Deletes the records with this sid; returns how many went. */
	public int deleteBySid(String sid) {
		return manager.deleteOneDataFromEcalendarTableDataBySid(sid);
	}

	/**
	 * Stores a record received from the server: the row with its sid is updated, else one is
	 * inserted. The invite screen fills the server's names (syncFlag, syncStatus, isNormal, nYear..),
	 * copied here to those the store writes where those are unset.
	 */
	public long saveEvent(EventBean bean) {
		if (bean.flag == 0) bean.flag = bean.syncFlag;
		if (bean.syncState == 0) bean.syncState = bean.syncStatus;
		if (bean.calendarType == 0) bean.calendarType = bean.isNormal;
		if (bean.toYear == 0 && bean.endYear == 0) {
			bean.toYear = bean.nYear;
			bean.toMonth = bean.nMonth;
			bean.toDate = bean.nDate;
			bean.toHour = bean.nHour;
			bean.toMinute = bean.nMinute;
		}
		int id = TextUtils.isEmpty(bean.sid) ? -1 : manager.getDataIdFromEcalendarTableDataBySid(bean.sid);
		if (id > 0) {
			return update(id, valuesOf(bean));
		}
		return insert(bean);
	}

	/**
	 * Stores a joined shared group by its sid (updated, else inserted): name, cover, members,
	 * sync flag and state; a joined group (joinState 1) is a member's group (type 1), else a
	 * followed one (type 2). isFollow marks a followed group whatever its joinState.
	 */
	public void saveGroup(cn.ralvitor.ecalendar.bean.GroupBean group, boolean isFollow) {
		cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean eb = new cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean();
		eb.sid = group.catId;
		eb.labelName = group.catName;
		eb.image = group.coverImageUrl;
		eb.peoples = group.members;
		eb.flag = group.syncFlag;
		eb.isSync = group.syncStatus;
		eb.type = (!isFollow && group.joinState == 1) ? 1 : 2;
		eb.time = System.currentTimeMillis();
		manager.updateOneShareGroupBySynResult(eb);
	}

	// ---- state changes ----

	public static int delete(int id) {
		return manager.deleteOneDataFromEcalendarTableData(id);
	}

	/** Sets the sync flag and the synced mark of a record. */
	public static long updateState(int id, int flag, int isSyn) {
		return manager.updateOneDataToEcalendarTableDataLight(id, flag, isSyn);
	}

	// ---- inserts and updates ----

	/** Inserts a festival or other record given in column order; returns its row id. */
	public static long insert(EventRecord r) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(r));
	}

	public static long insert(EventBean bean) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(bean));
	}

	public static long update(EventBean bean) {
		return update(bean.id, valuesOf(bean));
	}

	public static long insert(NoticeData n) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(n));
	}

	public static long update(NoticeData n) {
		return update(n.id, valuesOf(n));
	}

	public static long insert(PeopleNoticeData n) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(n));
	}

	public static long update(PeopleNoticeData n) {
		return update(n.id, valuesOf(n));
	}

	public static long insert(NoticeBean n) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(n));
	}

	public static long update(NoticeBean n) {
		return update(n.id, valuesOf(n));
	}

	public static long insert(NoticeRecord n) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(n));
	}

	public static long update(NoticeRecord n) {
		return update(n.id, valuesOf(n));
	}

	public static long insertAlarm(AlarmItem a) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(a));
	}

	public static long updateAlarm(AlarmItem a) {
		return update(a.id, valuesOf(a));
	}

	public static long insertNote(NoteData n) {
		return db.insert(EcalendarTableData.TableName, null, valuesOf(n));
	}

	public static long updateNote(NoteData n) {
		return update(n.id, valuesOf(n));
	}

	private static long update(int id, ContentValues cv) {
		return db.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { String.valueOf(id) });
	}

	// ---- alarms, notices, groups and todos as the notice and todo screens ask for them ----

	/** The alarm clocks (sub-category 5001), all columns; deleted ones (flag 7) included. */
	public Cursor queryAlarms() {
		return manager.getAllAlarmFromEcalendarTableData();
	}

	/**
	 * The notices of one kind in the notice columns (id 0, sid 1, title 2, note 3, catId 4, isRing 5,
	 * ... data 19, sub_catid 20); -6 are the notices ringing several times a day (sub-category 5017).
	 */
	public Cursor queryByCatId(int catId) {
		if (catId == -6) {
			return db.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, EcalendarTableData.KEY_flag + "!=? AND "
					+ EcalendarTableData.KEY_subCatId + "=?", new String[] { "7", "5017" }, null, null, null);
		}
		return manager.getAllNoticeFromEcalendarTableData(catId);
	}

	/** Sets the sync flag, the synced mark and the reminder switch (isRing) of a record. */
	public long updateStatus(int id, int flag, int isSyn, int isRing) {
		return manager.updateOneDataIsRingToEcalendarTableData(id, flag, isSyn, isRing);
	}

	/** Stamps the record's change time (tx) with now and tells the store's observers. */
	public long markModified(int id) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_tx, System.currentTimeMillis());
		long count = update(id, cv);
		manager.notifyObserver();
		return count;
	}

	/** The groups whose reminders are off (key = group id). */
	public android.util.SparseIntArray getDisabledIds() {
		return manager.getAllNotNoticeGroupIds();
	}

	/** The shared groups (type 1 and above, key = group id): their records are the server's. */
	public android.util.SparseIntArray queryRemoteCategoryIds() {
		android.util.SparseIntArray ids = new android.util.SparseIntArray();
		Cursor c = manager.getAllTeamShareGroup();
		if (c != null) {
			while (c.moveToNext()) {
				ids.put(c.getInt(0), 0);
			}
			c.close();
		}
		return ids;
	}

	/** The name of a group, or the default group's name when there is none. */
	public String getCategoryName(Context context, int catId) {
		String name = context.getString(cn.ralvitor.ecalendar.R.string.default_cat_name);
		Cursor c = manager.getOneNoteBookGroupById(catId);
		if (c != null) {
			if (c.moveToFirst()) {
				name = c.getString(4);
			}
			c.close();
		}
		return name;
	}

	/** A creator of shared records by user id: sid, uid, nick, icon. */
	public Cursor queryFriend(String uid) {
		return db.query(DBManager.CreaterTable.TableName, DBManager.CreaterTable.columns, DBManager.CreaterTable.KEY_uid + "=?",
				new String[] { uid }, null, null, null);
	}

	/** Records not yet synced, of one or two line types (-1 = any), 20 a page from page 1. */
	public Cursor queryNotSyncData(int lineType, int lineType2, int page) {
		return manager.searchUnSyncDataFromEcalendarTableDataByPage(lineType, lineType2, page);
	}

	/** The local id of the item a push message names by its server id (sid); -1 when not stored. */
	public int queryItemId(String sid) {
		return manager.getDataIdFromEcalendarTableDataBySid(sid);
	}

	/** The records of one sub-category (4001 = todos) not deleted, newest first. */
	public Cursor queryRecords(int subCatId) {
		return manager.getAllDataBySubCatId(subCatId);
	}

	public long insertTodo(cn.ralvitor.ecalendar.bean.TodoItem item) {
		return db.insert(EcalendarTableData.TableName, null, cn.ralvitor.ecalendar.manager.store.EventDbHelper.valuesOf(item));
	}

	public long updateTodo(cn.ralvitor.ecalendar.bean.TodoItem item) {
		return update(item.id, cn.ralvitor.ecalendar.manager.store.EventDbHelper.valuesOf(item));
	}

	// ---- row values: each bean to the columns its screen reads ----

	/** Festivals keep their kind (998, or 999 for holidays) as sub-category and belong to no group. */
	private static ContentValues valuesOf(EventRecord r) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, r.serverId);
		cv.put(EcalendarTableData.KEY_flag, r.syncFlag);
		cv.put(EcalendarTableData.KEY_isSyn, r.syncState);
		cv.put(EcalendarTableData.KEY_tx, r.updateTime);
		cv.put(EcalendarTableData.KEY_lineType, r.lineType);
		cv.put(EcalendarTableData.KEY_title, r.title);
		cv.put(EcalendarTableData.KEY_note, r.note);
		cv.put(EcalendarTableData.KEY_catId, -1);
		cv.put(EcalendarTableData.KEY_isRing, r.isRing);
		cv.put(EcalendarTableData.KEY_ring, r.ringtone);
		cv.put(EcalendarTableData.KEY_isNormal, r.isSolar);
		cv.put(EcalendarTableData.KEY_syear, r.year);
		cv.put(EcalendarTableData.KEY_smonth, r.month);
		cv.put(EcalendarTableData.KEY_sdate, r.day);
		cv.put(EcalendarTableData.KEY_shour, r.hour);
		cv.put(EcalendarTableData.KEY_sminute, r.minute);
		cv.put(EcalendarTableData.KEY_nyear, r.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, r.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, r.endDay);
		cv.put(EcalendarTableData.KEY_nhour, r.endHour);
		cv.put(EcalendarTableData.KEY_nminute, r.endMinute);
		cv.put(EcalendarTableData.KEY_advance, r.advanceTime);
		cv.put(EcalendarTableData.KEY_cycle, r.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, r.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, r.data);
		cv.put(EcalendarTableData.KEY_otherData, r.extraData);
		cv.put(EcalendarTableData.KEY_time, r.time);
		cv.put(EcalendarTableData.KEY_subCatId, r.categoryId);
		return cv;
	}

	/** As the task screens read it: type is the line type, catId the group. */
	private static ContentValues valuesOf(EventBean b) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, b.sid);
		cv.put(EcalendarTableData.KEY_flag, b.flag);
		cv.put(EcalendarTableData.KEY_isSyn, b.syncState);
		cv.put(EcalendarTableData.KEY_tx, b.tx != 0 ? b.tx : System.currentTimeMillis());
		cv.put(EcalendarTableData.KEY_lineType, b.type != 0 ? b.type : b.lineType);
		cv.put(EcalendarTableData.KEY_title, b.title);
		cv.put(EcalendarTableData.KEY_note, b.note);
		cv.put(EcalendarTableData.KEY_catId, b.catId);
		cv.put(EcalendarTableData.KEY_isRing, b.isRing != 0 ? b.isRing : b.ring);
		cv.put(EcalendarTableData.KEY_ring, b.ringName);
		cv.put(EcalendarTableData.KEY_isNormal, b.calendarType);
		cv.put(EcalendarTableData.KEY_syear, b.startYear != 0 ? b.startYear : b.year);
		cv.put(EcalendarTableData.KEY_smonth, b.startMonth != 0 ? b.startMonth : b.month);
		cv.put(EcalendarTableData.KEY_sdate, b.startDate != 0 ? b.startDate : b.date);
		cv.put(EcalendarTableData.KEY_shour, b.startYear != 0 ? b.startHour : b.hour);
		cv.put(EcalendarTableData.KEY_sminute, b.startYear != 0 ? b.startMinute : b.minute);
		cv.put(EcalendarTableData.KEY_nyear, b.toYear != 0 ? b.toYear : b.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, b.toYear != 0 ? b.toMonth : b.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, b.toYear != 0 ? b.toDate : b.endDate);
		cv.put(EcalendarTableData.KEY_nhour, b.toYear != 0 ? b.toHour : b.endHour);
		cv.put(EcalendarTableData.KEY_nminute, b.toYear != 0 ? b.toMinute : b.endMinute);
		cv.put(EcalendarTableData.KEY_advance, b.advance);
		cv.put(EcalendarTableData.KEY_cycle, b.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, b.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, b.data);
		cv.put(EcalendarTableData.KEY_otherData, b.otherData);
		cv.put(EcalendarTableData.KEY_time, b.timeMillis != 0 ? b.timeMillis : b.time);
		cv.put(EcalendarTableData.KEY_subCatId, b.subCatId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, b.formatVersionCode);
		return cv;
	}

	/** As the notice screen reads it; the category (1003 birthday, ...) is also the sub-category. */
	private static ContentValues valuesOf(NoticeData n) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, n.sid);
		cv.put(EcalendarTableData.KEY_flag, n.flag);
		cv.put(EcalendarTableData.KEY_isSyn, n.syncState);
		cv.put(EcalendarTableData.KEY_tx, n.modifyTime);
		cv.put(EcalendarTableData.KEY_lineType, n.type);
		cv.put(EcalendarTableData.KEY_title, n.title);
		cv.put(EcalendarTableData.KEY_note, n.note);
		cv.put(EcalendarTableData.KEY_catId, n.catId);
		cv.put(EcalendarTableData.KEY_isRing, n.alarmOn);
		cv.put(EcalendarTableData.KEY_ring, n.extra);
		cv.put(EcalendarTableData.KEY_isNormal, n.calendarType);
		cv.put(EcalendarTableData.KEY_syear, n.year);
		cv.put(EcalendarTableData.KEY_smonth, n.month);
		cv.put(EcalendarTableData.KEY_sdate, n.date);
		cv.put(EcalendarTableData.KEY_shour, n.hour);
		cv.put(EcalendarTableData.KEY_sminute, n.minute);
		cv.put(EcalendarTableData.KEY_nyear, n.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, n.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, n.endDate);
		cv.put(EcalendarTableData.KEY_nhour, n.endHour);
		cv.put(EcalendarTableData.KEY_nminute, n.endMinute);
		cv.put(EcalendarTableData.KEY_advance, n.advance);
		cv.put(EcalendarTableData.KEY_cycle, n.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, n.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, n.data);
		cv.put(EcalendarTableData.KEY_otherData, n.otherData);
		cv.put(EcalendarTableData.KEY_time, n.createTime);
		cv.put(EcalendarTableData.KEY_subCatId, n.catId);
		return cv;
	}

	/**
	 * Several notice screens read this bean from the same columns under different field names;
	 * each column takes the field the writing screen filled.
	 */
	private static ContentValues valuesOf(PeopleNoticeData n) {
		ContentValues cv = new ContentValues();
		boolean ownCycleMode = !TextUtils.isEmpty(n.cycleMode);
		cv.put(EcalendarTableData.KEY_sid, n.sid);
		cv.put(EcalendarTableData.KEY_flag, n.flag);
		cv.put(EcalendarTableData.KEY_isSyn, n.isSyn);
		cv.put(EcalendarTableData.KEY_tx, n.updateTime != 0 ? n.updateTime : n.tx);
		cv.put(EcalendarTableData.KEY_lineType, n.lineType != 0 ? n.lineType : n.type);
		cv.put(EcalendarTableData.KEY_title, !TextUtils.isEmpty(n.title) ? n.title : n.content);
		cv.put(EcalendarTableData.KEY_note, !TextUtils.isEmpty(n.note) ? n.note : (ownCycleMode ? n.otherData : ""));
		cv.put(EcalendarTableData.KEY_catId, n.catId);
		cv.put(EcalendarTableData.KEY_isRing, n.isRing != 0 ? n.isRing : n.status);
		cv.put(EcalendarTableData.KEY_ring, !TextUtils.isEmpty(n.ring) ? n.ring : (!TextUtils.isEmpty(n.noticeName) ? n.noticeName : n.remark));
		cv.put(EcalendarTableData.KEY_isNormal, n.calendarType | n.isNormal);
		cv.put(EcalendarTableData.KEY_syear, n.year);
		cv.put(EcalendarTableData.KEY_smonth, n.month);
		cv.put(EcalendarTableData.KEY_sdate, n.date);
		cv.put(EcalendarTableData.KEY_shour, n.hour);
		cv.put(EcalendarTableData.KEY_sminute, n.minute);
		cv.put(EcalendarTableData.KEY_nyear, n.nYear != 0 ? n.nYear : n.endYear);
		cv.put(EcalendarTableData.KEY_nmonth, n.nYear != 0 ? n.nMonth : n.endMonth);
		cv.put(EcalendarTableData.KEY_ndate, n.nYear != 0 ? n.nDate : n.endDate);
		cv.put(EcalendarTableData.KEY_nhour, n.nYear != 0 ? n.nHour : n.endHour);
		cv.put(EcalendarTableData.KEY_nminute, n.nYear != 0 ? n.nMinute : n.endMinute);
		cv.put(EcalendarTableData.KEY_advance, n.advance);
		cv.put(EcalendarTableData.KEY_cycle, n.cycle != 0 ? n.cycle : n.cycleType);
		cv.put(EcalendarTableData.KEY_cycleweek, n.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, !TextUtils.isEmpty(n.data) ? n.data : n.dataString);
		cv.put(EcalendarTableData.KEY_otherData, ownCycleMode ? n.cycleMode : n.otherData);
		cv.put(EcalendarTableData.KEY_time, n.time);
		cv.put(EcalendarTableData.KEY_subCatId, n.catId);
		return cv;
	}

	/** As the water, drug and alarm reminder screens read it; the category is also the sub-category. */
	private static ContentValues valuesOf(NoticeBean n) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, !TextUtils.isEmpty(n.serverId) ? n.serverId : n.sid);
		cv.put(EcalendarTableData.KEY_flag, n.flag);
		cv.put(EcalendarTableData.KEY_isSyn, n.status != 0 ? n.status : n.syncState);
		cv.put(EcalendarTableData.KEY_tx, n.updateTime != 0 ? n.updateTime : n.timestamp);
		cv.put(EcalendarTableData.KEY_lineType, n.lineType != 0 ? n.lineType : n.itemType);
		cv.put(EcalendarTableData.KEY_title, n.title);
		cv.put(EcalendarTableData.KEY_note, n.note);
		cv.put(EcalendarTableData.KEY_catId, n.catId);
		cv.put(EcalendarTableData.KEY_isRing, n.isRing != 0 ? n.isRing : n.remindState);
		cv.put(EcalendarTableData.KEY_ring, !TextUtils.isEmpty(n.ringPath) ? n.ringPath : n.ring);
		cv.put(EcalendarTableData.KEY_isNormal, n.isNormal | n.isSolar);
		cv.put(EcalendarTableData.KEY_syear, n.year != 0 ? n.year : n.startYear);
		cv.put(EcalendarTableData.KEY_smonth, n.year != 0 ? n.month : n.startMonth);
		cv.put(EcalendarTableData.KEY_sdate, n.year != 0 ? n.date : n.startDay);
		cv.put(EcalendarTableData.KEY_shour, n.year != 0 ? n.hour : n.startHour);
		cv.put(EcalendarTableData.KEY_sminute, n.year != 0 ? n.minute : n.startMinute);
		cv.put(EcalendarTableData.KEY_nyear, n.alarmYear != 0 ? n.alarmYear : n.remindYear);
		cv.put(EcalendarTableData.KEY_nmonth, n.alarmYear != 0 ? n.alarmMonth : n.remindMonth);
		cv.put(EcalendarTableData.KEY_ndate, n.alarmYear != 0 ? n.alarmDate : n.remindDay);
		cv.put(EcalendarTableData.KEY_nhour, n.alarmYear != 0 ? n.alarmHour : n.remindHour);
		cv.put(EcalendarTableData.KEY_nminute, n.alarmYear != 0 ? n.alarmMinute : n.remindMinute);
		cv.put(EcalendarTableData.KEY_advance, n.advance != 0 ? n.advance : n.advanceTime);
		cv.put(EcalendarTableData.KEY_cycle, n.cycle != 0 ? n.cycle : n.repeatType);
		cv.put(EcalendarTableData.KEY_cycleweek, n.cycleWeek != 0 ? n.cycleWeek : n.repeatValue);
		cv.put(EcalendarTableData.KEY_data, n.data);
		cv.put(EcalendarTableData.KEY_otherData, !TextUtils.isEmpty(n.otherData) ? n.otherData : n.extraData);
		cv.put(EcalendarTableData.KEY_time, n.time);
		cv.put(EcalendarTableData.KEY_subCatId, n.catId);
		return cv;
	}

	/** As the month-cycle screen reads it. */
	private static ContentValues valuesOf(NoticeRecord n) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, n.sid);
		cv.put(EcalendarTableData.KEY_flag, n.syncFlag);
		cv.put(EcalendarTableData.KEY_isSyn, n.lunarFlag);
		cv.put(EcalendarTableData.KEY_tx, n.time);
		cv.put(EcalendarTableData.KEY_lineType, n.status);
		cv.put(EcalendarTableData.KEY_title, n.title);
		cv.put(EcalendarTableData.KEY_note, n.note);
		cv.put(EcalendarTableData.KEY_catId, n.catId);
		cv.put(EcalendarTableData.KEY_isRing, n.alarmFlag);
		cv.put(EcalendarTableData.KEY_ring, n.data);
		cv.put(EcalendarTableData.KEY_isNormal, n.cycleFlag);
		cv.put(EcalendarTableData.KEY_syear, n.startYear);
		cv.put(EcalendarTableData.KEY_smonth, n.startMonth);
		cv.put(EcalendarTableData.KEY_sdate, n.startDay);
		cv.put(EcalendarTableData.KEY_shour, n.startHour);
		cv.put(EcalendarTableData.KEY_sminute, n.startMinute);
		cv.put(EcalendarTableData.KEY_nyear, n.alarmYear);
		cv.put(EcalendarTableData.KEY_nmonth, n.alarmMonth);
		cv.put(EcalendarTableData.KEY_ndate, n.alarmDay);
		cv.put(EcalendarTableData.KEY_nhour, n.alarmHour);
		cv.put(EcalendarTableData.KEY_nminute, n.alarmMinute);
		cv.put(EcalendarTableData.KEY_advance, n.advanceSeconds);
		cv.put(EcalendarTableData.KEY_cycle, n.cycleType);
		cv.put(EcalendarTableData.KEY_cycleweek, n.repeatInterval);
		cv.put(EcalendarTableData.KEY_data, n.remark);
		cv.put(EcalendarTableData.KEY_otherData, n.extraData);
		cv.put(EcalendarTableData.KEY_time, n.createTime);
		cv.put(EcalendarTableData.KEY_subCatId, n.catId);
		return cv;
	}

	/** As the alarm screen reads it; alarms are sub-category 5001. */
	private static ContentValues valuesOf(AlarmItem a) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, a.serverId);
		cv.put(EcalendarTableData.KEY_flag, a.flag);
		cv.put(EcalendarTableData.KEY_isSyn, a.syncState);
		cv.put(EcalendarTableData.KEY_tx, a.time);
		cv.put(EcalendarTableData.KEY_lineType, a.category);
		cv.put(EcalendarTableData.KEY_title, a.title);
		cv.put(EcalendarTableData.KEY_note, a.note);
		cv.put(EcalendarTableData.KEY_catId, a.alarmFlag);
		cv.put(EcalendarTableData.KEY_isRing, a.vibrate);
		cv.put(EcalendarTableData.KEY_ring, a.ringPath);
		cv.put(EcalendarTableData.KEY_isNormal, a.dateType);
		cv.put(EcalendarTableData.KEY_syear, a.createYear);
		cv.put(EcalendarTableData.KEY_smonth, a.createMonth);
		cv.put(EcalendarTableData.KEY_sdate, a.createDay);
		cv.put(EcalendarTableData.KEY_shour, a.hour);
		cv.put(EcalendarTableData.KEY_sminute, a.minute);
		cv.put(EcalendarTableData.KEY_nyear, a.startYear);
		cv.put(EcalendarTableData.KEY_nmonth, a.startMonth);
		cv.put(EcalendarTableData.KEY_ndate, a.startDay);
		cv.put(EcalendarTableData.KEY_nhour, a.alarmHour);
		cv.put(EcalendarTableData.KEY_nminute, a.alarmMinute);
		cv.put(EcalendarTableData.KEY_advance, a.interval);
		cv.put(EcalendarTableData.KEY_cycle, a.cycleType);
		cv.put(EcalendarTableData.KEY_cycleweek, a.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, a.sleepData);
		cv.put(EcalendarTableData.KEY_otherData, a.extra);
		cv.put(EcalendarTableData.KEY_time, a.createTime);
		cv.put(EcalendarTableData.KEY_subCatId, 5001);
		return cv;
	}

	/** A note (line type 1): its media go in the data column. */
	private static ContentValues valuesOf(NoteData n) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, n.serverId);
		cv.put(EcalendarTableData.KEY_flag, n.syncFlag != 0 ? n.syncFlag : n.flag);
		cv.put(EcalendarTableData.KEY_isSyn, n.syncStatus != 0 ? n.syncStatus : n.state);
		cv.put(EcalendarTableData.KEY_tx, System.currentTimeMillis());
		cv.put(EcalendarTableData.KEY_lineType, 1);
		cv.put(EcalendarTableData.KEY_title, n.title);
		cv.put(EcalendarTableData.KEY_note, n.content);
		cv.put(EcalendarTableData.KEY_catId, n.catId != 0 ? n.catId : n.categoryId);
		cv.put(EcalendarTableData.KEY_isNormal, 1);
		cv.put(EcalendarTableData.KEY_syear, n.year);
		cv.put(EcalendarTableData.KEY_smonth, n.month);
		cv.put(EcalendarTableData.KEY_sdate, n.day);
		cv.put(EcalendarTableData.KEY_shour, n.hour);
		cv.put(EcalendarTableData.KEY_sminute, n.minute);
		cv.put(EcalendarTableData.KEY_data, !TextUtils.isEmpty(n.extraData) ? n.extraData : n.data);
		cv.put(EcalendarTableData.KEY_time, n.timeMillis != 0 ? n.timeMillis : n.time);
		return cv;
	}
}
