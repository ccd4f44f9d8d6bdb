/*
 * Keeps the app's local SQLite store (calendar entries, notebook groups, weather cache, search
 * history, image uploads, delayed shares, backups, creators and looked-up users) behind one
 * Observable singleton. open() must run before any other method, because every query goes through
 * the static mDb it assigns, and close() drops the singleton so the next open() builds a fresh
 * helper and connection. Each nested table class carries its CREATE statement and column names,
 * and DatabaseHelper runs those statements and the migrations. Rows carry a flag (7 marks a soft
 * delete) and an isSyn marker that stays 0 until a sync result writes the server sid back. Several
 * calendar writes call notifyObserver so registered observers hear "changed".
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.UploadNoteBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;

import java.util.Date;
import java.util.Observable;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Extends Observable so screens can addObserver on the singleton returned by open();
 * notifyObserver is the only place here that calls setChanged and notifyObservers.
 */
public class DBManager extends Observable {
	private static final String DATABASE_NAME = "etouch.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call DatabaseHelper.onUpgrade with the stored old
	 * version on the next getWritableDatabase; the migration steps there are keyed on versions 26
	 * and 27.
	 */
	private static final int DATABASE_VERSION = 29;
	/**
	 * Static so the helper, the open connection and the instance outlive any one caller; the
	 * constructor replaces mDbHelper, so only open() should create the instance.
	 */
	private static DatabaseHelper mDbHelper = null;
	/**
	 * Assigned only by open(); every method dereferences it directly, so calling any of them
	 * before open() fails with a null pointer.
	 */
	private static SQLiteDatabase mDb = null;
	private static DBManager dBManagerInstance = null;
	/**
	 * Holds the application context passed in by open(); DatabaseHelper.onCreate uses it for
	 * preferences and removeAlarmManagerWhenSyn uses it to reach the alarm service.
	 */
	private Context mCtx;
	/**
	 * Only accquire and release touch this semaphore; no query in this class takes it, so
	 * serialising work with it is up to the callers that pair those two calls.
	 */
	private Semaphore semaphore = new Semaphore(1, true);// 生成信号量，初始计数为1（二进制信号量），true使用FIFO排序。
	
	/**
	 * Weather cache keyed by IdKey; insertToEcalendarWeahterCache keeps one row per key by
	 * updating before inserting, and date is whatever stamp the caller supplies.
	 */
	static class EcalendarWeatherCache {
		public static final String Create_table = "create table if not exists EcalendarWeatherCache(id integer primary key autoincrement, IdKey text not null , cityName text, content text not null,date long not null );";
		public static final String TableName = "EcalendarWeatherCache";
		public static final String KEY_ROWId = "id";
		public static final String KEY_IdKey = "IdKey";
		public static final String KEY_cityName = "cityName";
		public static final String KEY_content = "content";
		public static final String KEY_date = "date";
		
		/**
		 * Column order fixes cursor indexes for callers: 0 id, 1 IdKey, 2 cityName, 3 content, 4
		 * date.
		 */
		public static final String[] columns = new String[] { KEY_ROWId, KEY_IdKey, KEY_cityName, KEY_content, KEY_date };
	}
	
	/**
	 * Search keywords with a usage count; the count column is declared text, and
	 * insertToSearchHistory reads it as a string and parses it before adding one.
	 */
	static class searchHistory{
		public static final String Create_table = "create table if not exists searchHistory (id integer primary key autoincrement, content text not null, date long not null,count text not null );";
		public static final String TableName = "searchHistory";
		public static final String KEY_ID = "id";
		public static final String KEY_content = "content";
		public static final String KEY_time = "date";
		public static final String KEY_count = "count";
		/**
		 * Index 3 is the count; insertToSearchHistory reads it with getString(3), so reordering
		 * this array changes what it increments.
		 */
		public final static String[] columns = new String[] { KEY_ID, KEY_content, KEY_time, KEY_count };
	}
	
	/**
	 * Queue of images to upload: local path, a flag, the remote URL once known, size and a media
	 * id.
	 */
	public static class UploadImage{
		public static final String CreateTable = 
				"create table if not exists UploadImage (id integer primary key autoincrement, imagepath text,flag integer, neturl text,size text,media_id text);";
		public static final String TableName = "UploadImage";
		public static final String KEY_ID = "id";
		public static final String KEY_imagepath = "imagepath";
		public static final String KEY_flag = "flag";
		public static final String KEY_neturl = "neturl";
		public static final String KEY_size = "size";
		public static final String KEY_mid = "media_id";
		public static String[] columns = new String[] { KEY_ID, KEY_imagepath, KEY_flag, KEY_neturl, KEY_size, KEY_mid };
	}
	
	/**
	 * 日历数据表
	 */
	
	public static class EcalendarTableData{
		public static final String CreateTable = "create table if not exists ecalendarTableData (id integer primary key autoincrement, sid text, flag integer, isSyn integer, tx long,lineType integer,title text,note text,catId integer,isRing integer,ring text,isNormal integer,syear integer,smonth integer,sdate integer,shour integer,sminute integer,nyear integer,nmonth integer,ndate integer,nhour integer,nminute integer,advance long,cycle integer,cycleweek integer,data text,otherData text,time long,sub_catid integer,format_versioncode integer);";
		
		public static final String TableName = "ecalendarTableData";
		public static final String KEY_id = "id";
		public static final String KEY_sid = "sid";// 服务器ID
		public static final String KEY_flag = "flag";
		public static final String KEY_isSyn = "isSyn";
		public static final String KEY_tx = "tx";
		public static final String KEY_lineType = "lineType";
		public static final String KEY_title = "title";
		public static final String KEY_note = "note";
		public static final String KEY_catId = "catId";
		public static final String KEY_isRing = "isRing";
		public static final String KEY_ring = "ring";
		public static final String KEY_isNormal = "isNormal";
		public static final String KEY_syear = "syear";
		public static final String KEY_smonth = "smonth";
		public static final String KEY_sdate = "sdate";
		public static final String KEY_shour = "shour";
		public static final String KEY_sminute = "sminute";
		public static final String KEY_nyear = "nyear";
		public static final String KEY_nmonth = "nmonth";
		public static final String KEY_ndate = "ndate";
		public static final String KEY_nhour = "nhour";
		public static final String KEY_nminute = "nminute";
		public static final String KEY_advance = "advance";
		public static final String KEY_cycle = "cycle";
		public static final String KEY_cycleweek = "cycleweek";
		public static final String KEY_data = "data";
		public static final String KEY_otherData = "otherData";
		public static final String KEY_time = "time";//用户选定的 开始时间，开始日期，创建时间（sys）
		public static final String KEY_subCatId = "sub_catid";
		public static final String KEY_formatVersionCode = "format_versioncode";
		
		/**
		 * Full projection; index 0 is id, which callers read with getInt(0), and the order of the
		 * other entries fixes every cursor index for queries that use it.
		 */
		public static String[] columns = new String[] { KEY_id, KEY_sid, KEY_flag, KEY_isSyn, KEY_tx, KEY_lineType, KEY_title, KEY_note, KEY_catId, 
																	KEY_isRing, KEY_ring, KEY_isNormal, KEY_syear, KEY_smonth, KEY_sdate, KEY_shour, KEY_sminute, KEY_nyear, 
																	KEY_nmonth, KEY_ndate, KEY_nhour, KEY_nminute, KEY_advance, KEY_cycle, KEY_cycleweek, KEY_data, KEY_otherData, 
																	KEY_time, KEY_subCatId, KEY_formatVersionCode};
		
		/**
		 * Narrower projection used by the reminder and note list queries; it omits flag, isSyn,
		 * tx, lineType, ring, advance, otherData and time, so cursors from those queries cannot
		 * read those columns.
		 */
		public  static String[] noticeColums = new String[] { KEY_id, KEY_sid, KEY_title, KEY_note, KEY_catId,KEY_isRing, KEY_isNormal,
																				 KEY_syear, KEY_smonth, KEY_sdate, KEY_shour, KEY_sminute, KEY_nyear,KEY_nmonth, KEY_ndate,
																				 KEY_nhour, KEY_nminute, KEY_cycle, KEY_cycleweek, KEY_data, KEY_subCatId, KEY_formatVersionCode };
	}
	
	/**
	 * 分组表(包括普通分组和群聊)
	 *
	 */
	public static class EcalendarNoteBookGroup{
		/**
		 * Group table; type 0 is a normal group and values of 1 or more are treated as shared
		 * groups by the queries below, flag 7 marks a soft delete, and isSyn 0 marks local changes
		 * not yet sent.
		 */
		public static final String CreateTable = "create table if not exists ecalendarNoteBookGroup (id integer primary key autoincrement, sid text, flag integer, isSyn integer, labelName text, image text, time long, type integer default 0, peoples text, is_show integer default 1, is_notice integer default 1, data text); ";
		public static final String TableName = "ecalendarNoteBookGroup";
		public static final String KEY_id = "id";
		public static final String KEY_sid = "sid";
		public static final String KEY_flag = "flag";
		public static final String KEY_isSyn = "isSyn";
		public static final String KEY_labelName = "labelName";
		public static final String KEY_image = "image";
		public static final String KEY_time = "time";
		public static final String KEY_type = "type";//0：普通分组，1：群聊分组
		public static final String KEY_peoples = "peoples";
		public static final String KEY_isShow = "is_show";//0：隐藏，1：显示
		public static final String KEY_isNotice = "is_notice";//0：不提醒，1：提醒
		public static final String KEY_data = "data";//不同类型的数据
		
		public static String[] columns = new String[] { KEY_id, KEY_sid, KEY_flag, KEY_isSyn, KEY_labelName, KEY_image, KEY_time, KEY_type, KEY_peoples, KEY_isShow, KEY_isNotice, KEY_data };
	}
	/**
	 * Shares held back for later sending; insertToDelayedShare keeps one row per content and
	 * sendCat pair.
	 */
	static class delayedShare{
		public static final String Create_table = "create table if not exists delayedShare (id integer primary key autoincrement, content text not null, date long not null,imgpath text not null,sendCat text not null );";
		public static final String TableName = "delayedShare";
		public static final String KEY_Id = "id";
		public static final String KEY_content = "content";
		public static final String KEY_time = "date";
		public static final String KEY_ImgPath = "imgpath";
		public static final String KEY_sendCat = "sendCat";
		public final static String[] columns = new String[] { KEY_Id, KEY_content, KEY_time, KEY_ImgPath, KEY_sendCat };
	}
	/**
	 * 搜索过的用户信息
	 */
	public static class searchUserInfo{
		/**
		 * 
		 * 数据格式为：
		 * 用户id[uid]，用户信息[data]，结果获取时间[time]
		 * 
		 *
		 */
		public static final String CreateTable = "CREATE TABLE IF NOT EXISTS searchUserInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,data TEXT, time LONG);";
		public static final String TableName = "searchUserInfo";
		public static final String KEY_ID = "id";
		public static final String KEY_uid = "uid";
		public static final String KEY_data = "data";
		public static final String KEY_time = "time";
		
		public static final String[] columns = new String[]{KEY_ID,KEY_uid,KEY_data,KEY_time};
	}
	/**
	 * Creator info per sid; insertOrUpdateOneDataToCreaterTable keeps one row per sid by updating
	 * first.
	 */
	public static class CreaterTable{
		public static final String CreateTable = "CREATE TABLE IF NOT EXISTS createrTable (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT,uid TEXT, nick TEXT,icon TEXT);";
		public static final String TableName = "createrTable";
		public static final String KEY_ID = "id";
		public static final String KEY_sid = "sid";
		public static final String KEY_uid = "uid";
		public static final String KEY_nick = "nick";
		public static final String KEY_icon = "icon";
		
		public static final String[] columns = new String[]{KEY_ID,KEY_sid,KEY_uid,KEY_nick,KEY_icon};
	}
	/**
	 * 备份备选表
	 */
	public static class EcalendarBackupDataTable{
		/**
		 * Raw backup snapshots per user; is_group is 1 for group data and 0 for entries, and data
		 * holds the caller's serialized text.
		 */
		public static final String CreateTable = "CREATE TABLE IF NOT EXISTS ecalendarBackupDataTable (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,is_group INTEGER,data TEXT, time LONG);";
		public static final String TableName = "ecalendarBackupDataTable";	
		public static final String KEY_ID = "id";
		public static final String KEY_uid = "uid";
		public static final String KEY_isGroup = "is_group";
		public static final String KEY_data = "data";
		public static final String KEY_time = "time";
		
		public static final String[] columns = { KEY_ID, KEY_uid, KEY_isGroup, KEY_data, KEY_time };
	}
	
	/**
	 * Only builds the helper; no database is opened until open() calls getWritableDatabase.
	 */
	private DBManager(Context context) {
		this.mCtx = context;
		mDbHelper = new DatabaseHelper(this.mCtx);
	}

	/**
	 * First call creates the singleton around the application context and opens the database;
	 * later calls reuse the instance and reopen the connection only when mDb is null, so the
	 * Context passed on later calls is ignored.
	 */
	public static DBManager open(Context context) throws SQLException {
		if (dBManagerInstance != null) {
			if (mDb == null) {
				mDb = mDbHelper.getWritableDatabase();
			}
		} else {
			// Passing getApplicationContext keeps the singleton from holding on to whatever
			// Activity or Service called open first.
			dBManagerInstance = new DBManager(context.getApplicationContext());
			mDb = mDbHelper.getWritableDatabase();
		}

		return dBManagerInstance;
	}
	
	/**
	 * 得到SQLiteDatabase对象,可能为空.要注意判断
	 * 
	 * @return
	 */
	public SQLiteDatabase getTheSQLiteDatabase() {
		// Returns the shared connection; it is null until open() runs.
		return mDb;
	}

	/**
	 * Closes the connection and helper and clears the instance so the next open() goes through the
	 * creation branch; mDb keeps its reference until then.
	 */
	public void close() {
		mDb.close();
		mDbHelper.close();
		dBManagerInstance = null;
	}

	/**
	 * 延迟发送的信息。
	 * 
	 * @param content
	 *            ：发送的信息
	 * @param time
	 *            发送时间
	 * @param path
	 *            发送的图片
	 * @param sendCat
	 *            发送的类型
	 */
	public void insertToDelayedShare(String content, long time, String path, String sendCat) {
		// Upsert keyed by content and sendCat: an existing matching row gets the new time and
		// image path, otherwise a row is inserted.
		ContentValues contentValues = new ContentValues();
		contentValues.put(delayedShare.KEY_content, content);
		contentValues.put(delayedShare.KEY_time, time);
		contentValues.put(delayedShare.KEY_ImgPath, path);
		contentValues.put(delayedShare.KEY_sendCat, sendCat);
		// LIKE with no wildcard acts as an ASCII case-insensitive equality, and any % or _ inside
		// content or sendCat acts as a pattern character.
		String where = delayedShare.KEY_content + " LIKE ? AND " + delayedShare.KEY_sendCat + " LIKE ? ";
		String[] args = { content, sendCat };
		int result = mDb.update(delayedShare.TableName, contentValues, where, args);
		// update returns the number of rows changed, so 0 means no row matched and the insert
		// creates one.
		if (result <= 0)
			mDb.insert(delayedShare.TableName, null, contentValues);
	}

	/**
	 * 获取指定时间的数据
	 * 
	 * @param time
	 *            时间
	 * @return
	 */
	public synchronized Cursor getShareData(String time) {
		// The long date column is compared with LIKE against the time string, so the caller must
		// pass the exact decimal text of the stored value; the caller closes the returned cursor.
		String where = delayedShare.KEY_time + " LIKE ? ";
		String[] args = { time };
		Cursor mCursor = mDb.query(delayedShare.TableName, delayedShare.columns, where, args, null, null, null);
		return mCursor;
	}
	/**
	 * 查询分享的图片信息
	 * @param content
	 * @return
	 */
	public synchronized Cursor getShareDataByContent(String content) {
		String where = delayedShare.KEY_content + " LIKE ? ";
		String[] args = { content };
		Cursor mCursor = mDb.query(delayedShare.TableName, delayedShare.columns, where, args, null, null, null);
		return mCursor;
	}

	public void deleteOneData(String id) {
		// Matches the id as text with LIKE, so only the row whose id string equals the argument is
		// removed.
		String where = delayedShare.KEY_Id + " LIKE ? ";
		String[] args = { id };
		mDb.delete(delayedShare.TableName, where, args);
	}

	public void deleteShareData() {
		// Removes every pending delayed share.
		mDb.delete(delayedShare.TableName, null, null);
	}

	/**
	 * 获取所有未删除的分组，按时间升序
	 * @return
	 */
	public Cursor getAllNoteBookGroup() {
		// Excludes soft-deleted groups (flag 7); NOT LIKE is applied to the integer flag as text.
		String selection = EcalendarNoteBookGroup.KEY_flag + " NOT LIKE ? ";
		String[] selectionArgs = { 7 + "" };
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, selection, selectionArgs, null, null, EcalendarNoteBookGroup.KEY_time + " ASC", null);
		return mCursor;
	}
	
	/**
	 * 获取所有的未同步的类别(只包括普通类别)
	 * @return
	 */
	public Cursor getAllNotSynNoteBookGroup() {
		// Only normal groups (type 0) with isSyn 0 are returned; shared groups are synced through
		// getNeedSynShareGroup instead.
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, EcalendarNoteBookGroup.KEY_isSyn + "=? AND " + EcalendarNoteBookGroup.KEY_type + "=?", new String[]{"0","0"}, null, null, null);
		return mCursor;
	}
	
	/**
	 * 获取所有的群聊分组
	 * @return
	 */
	public Cursor getAllTeamShareGroup(){
		// Shared groups are rows with type 1 or higher, including soft-deleted ones, since flag is
		// not filtered.
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, EcalendarNoteBookGroup.KEY_type + ">=1", null, null, null, null);
		return mCursor;
	}
	
	/**
	 * 获取所有普通分组
	 * @return
	 */
	public Cursor getAllNoteBookGroupByBackup() {
		// Returns every normal group, including soft-deleted ones.
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, EcalendarNoteBookGroup.KEY_type + "=?", new String[]{"0"}, null, null, null);
		return mCursor;
	}
	
	
	/**
	 * Inserts a group from the bean and returns the new row id, or -1 if SQLite rejects the
	 * insert.
	 */
	public long insertOneNoteBookGroup(EcalendarNoteBookGroupBean enb) {
		ContentValues cv = new ContentValues();
		// An id of -1 leaves id out so SQLite assigns it; any other id is written as the primary
		// key, and the insert fails if that id is already taken.
		if(enb.id!=-1)
			cv.put(EcalendarNoteBookGroup.KEY_id, enb.id);
		cv.put(EcalendarNoteBookGroup.KEY_sid, enb.sid);
		cv.put(EcalendarNoteBookGroup.KEY_flag, enb.flag);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, enb.isSync);
		cv.put(EcalendarNoteBookGroup.KEY_labelName, enb.labelName);
		cv.put(EcalendarNoteBookGroup.KEY_image, enb.image);
		cv.put(EcalendarNoteBookGroup.KEY_time, enb.time);
		cv.put(EcalendarNoteBookGroup.KEY_type, enb.type);
		// peoples is stored as its toString text, and a null list becomes an empty string so the
		// column is never null from here.
		cv.put(EcalendarNoteBookGroup.KEY_peoples, enb.peoples==null?"":enb.peoples.toString());
		cv.put(EcalendarNoteBookGroup.KEY_isShow, enb.is_show);
		cv.put(EcalendarNoteBookGroup.KEY_isNotice, enb.is_notice);
		cv.put(EcalendarNoteBookGroup.KEY_data, enb.data);
		return mDb.insert(EcalendarNoteBookGroup.TableName, null, cv);
	}
	
	/**
	 * Overwrites the group row whose id equals enb.id with every field except id and returns the
	 * number of rows changed (0 when that id is absent).
	 */
	public long updateOneNoteBookGroup(EcalendarNoteBookGroupBean enb) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_sid, enb.sid);
		cv.put(EcalendarNoteBookGroup.KEY_flag, enb.flag);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, enb.isSync);
		cv.put(EcalendarNoteBookGroup.KEY_labelName, enb.labelName);
		cv.put(EcalendarNoteBookGroup.KEY_image, enb.image);
		cv.put(EcalendarNoteBookGroup.KEY_time, enb.time);
		cv.put(EcalendarNoteBookGroup.KEY_type, enb.type);
		cv.put(EcalendarNoteBookGroup.KEY_peoples, enb.peoples==null?"":enb.peoples.toString());
		cv.put(EcalendarNoteBookGroup.KEY_isShow, enb.is_show);
		cv.put(EcalendarNoteBookGroup.KEY_isNotice, enb.is_notice);
		cv.put(EcalendarNoteBookGroup.KEY_data, enb.data);
		return mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_id + "=?", new String[] { enb.id + "" });
	}
	
	/**
	 * 恢复备份的日程
	 * @param enb
	 * @return
	 */
	public int restoreOneGroupData(EcalendarNoteBookGroupBean enb){
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_sid, enb.sid);
		cv.put(EcalendarNoteBookGroup.KEY_flag, enb.flag);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, enb.isSync);
		cv.put(EcalendarNoteBookGroup.KEY_labelName, enb.labelName);
		cv.put(EcalendarNoteBookGroup.KEY_image, enb.image);
		cv.put(EcalendarNoteBookGroup.KEY_time, enb.time);
		cv.put(EcalendarNoteBookGroup.KEY_type, enb.type);
		cv.put(EcalendarNoteBookGroup.KEY_peoples, enb.peoples==null?"":enb.peoples.toString());
		cv.put(EcalendarNoteBookGroup.KEY_isShow, enb.is_show);
		cv.put(EcalendarNoteBookGroup.KEY_isNotice, enb.is_notice);
		cv.put(EcalendarNoteBookGroup.KEY_data, enb.data);
		// Without a sid the group is always inserted; with a sid it is inserted only when
		// getoneNoteBookGroupIddbySid finds no row for it, otherwise -1 is returned. Example: sid
		// "g1" already stored as row 4 gives -1 and no write; sid "g2" unknown gives the new row
		// id.
		return TextUtils.isEmpty(enb.sid)?(int)mDb.insert(EcalendarNoteBookGroup.TableName, null, cv):(getoneNoteBookGroupIddbySid(enb.sid) <= 0?(int)mDb.insert(EcalendarNoteBookGroup.TableName, null, cv):-1);
	}
	
	/**
	 * Changes only the image column of the group with that id and returns the rows changed; flag
	 * and isSyn stay as they are.
	 */
	public long updateOneNoteBookGroupByImage(String path, int noteBookId) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_image, path);
		return mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_id + "=?", new String[] { noteBookId + "" });
	}
	
	public void deleteOneNoteGroup(int id){
		// Hard delete by id with no soft-delete flag, so the server is never told about it through
		// isSyn.
		mDb.delete(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.KEY_id+"=?", new String[]{id+""});
	}
	
	/**
	 * 删除一个共享类别[在同步成功后删除共享类别或者群聊成员退出共享]
	 * @param sid
	 */
	public int deleteOneNoteGroupBySid(String sid){
		// Soft delete: flag 7 plus isSyn 0 on every group with this sid, so the row stays for the
		// next sync; returns the count of rows changed.
		ContentValues contentValues = new ContentValues();
		contentValues.put(EcalendarNoteBookGroup.KEY_flag, 7);
		contentValues.put(EcalendarNoteBookGroup.KEY_isSyn, 0);
		return mDb.update(EcalendarNoteBookGroup.TableName, contentValues, EcalendarNoteBookGroup.KEY_sid+"=?", new String[]{sid});
	}
	
	public void deleteOneNoteGroup(EcalendarNoteBookGroupBean enb) {
		// Writes the bean's sid, flag, sync state, label, image, time, type and peoples onto the
		// row with enb.id; no row is removed, so the caller's flag decides the state. is_show,
		// is_notice and data are left untouched.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_sid, enb.sid);
		cv.put(EcalendarNoteBookGroup.KEY_flag, enb.flag);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, enb.isSync);
		cv.put(EcalendarNoteBookGroup.KEY_labelName, enb.labelName);
		cv.put(EcalendarNoteBookGroup.KEY_image, enb.image);
		cv.put(EcalendarNoteBookGroup.KEY_time, enb.time);
		cv.put(EcalendarNoteBookGroup.KEY_type, enb.type);
		cv.put(EcalendarNoteBookGroup.KEY_peoples, enb.peoples==null?"":enb.peoples.toString());
		mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_id + "=?", new String[] { enb.id + "" });
	}

	public void updateNoteBookGroupByIsyn() {
		// Marks every live normal group (flag not 7, type 0) as unsynced so the next sync resends
		// all of them.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, 0);
		String where = EcalendarNoteBookGroup.KEY_flag + "!=" + 7 + " AND " + EcalendarNoteBookGroup.KEY_type + "=0";
		mDb.update(EcalendarNoteBookGroup.TableName, cv, where, null);
	}

	public void deleteNoteGroupByIsSyn() {
		// Hard-deletes normal groups whose isSyn is 0, including new groups never sent to the
		// server.
		mDb.delete(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.KEY_isSyn + "=? AND "+EcalendarNoteBookGroup.KEY_type + "=0", new String[]{0+""});
	}

	public void deleteAllNoteGroupFromeCalendarNoteBookGroup() {
		// Clears the whole group table, normal and shared alike.
		mDb.delete(EcalendarNoteBookGroup.TableName, null, null);
	}

	public Cursor getOneNoteBookGroupById(int id) {
		// Returns a cursor over the row with that id (empty when absent); the caller closes it.
		String selection = EcalendarNoteBookGroup.KEY_id + "=?";
		String[] selectionArgs = { id + "" };
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, selection, selectionArgs, null, null, null, null);
		return mCursor;
	}
	
	public Cursor getOneNoteBookGroupBySid(String groupSid) {
		// sid match uses LIKE, so it is case-insensitive for ASCII and treats % or _ in groupSid
		// as wildcards.
		String selection = EcalendarNoteBookGroup.KEY_sid + " LIKE ?";
		String[] selectionArgs = { groupSid };
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, selection, selectionArgs, null, null, null, null);
		return mCursor;
	}

	public Cursor getOneNoteBookGroupByName(String name) {
		// Name lookup with LIKE, so "Work" also matches "work"; pass % in name for a partial
		// match.
		String selection = EcalendarNoteBookGroup.KEY_labelName + " like ?";
		String[] selectionArgs = { name };
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, selection, selectionArgs, null, null, null, null);
		return mCursor;
	}
	
	/**
	 * 同步自己创建的普通分组结果
	 * @param synCategoryBean
	 */
	public void updateNoteBookGruopBySynResult(SynCategoryBean synCategoryBean) {
		// A non-empty uuid carries the local group id of a newly created group: the server catid
		// becomes its sid and the row is marked synced.
		if (!synCategoryBean.uuid.equals("")) {// 创建分组
			ContentValues cv = new ContentValues();
			cv.put(EcalendarNoteBookGroup.KEY_sid, synCategoryBean.catid);
			cv.put(EcalendarNoteBookGroup.KEY_isSyn, 1);
			mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_id + "=?", new String[] { synCategoryBean.uuid });
		} else if (!synCategoryBean.catid.equals("")) {// 更新该分组
			ContentValues cv = new ContentValues();
			cv.put(EcalendarNoteBookGroup.KEY_isSyn, 1);
			cv.put(EcalendarNoteBookGroup.KEY_flag, 6);
			cv.put(EcalendarNoteBookGroup.KEY_labelName, synCategoryBean.catname);
			cv.put(EcalendarNoteBookGroup.KEY_image, synCategoryBean.catImage);
			cv.put(EcalendarNoteBookGroup.KEY_time, synCategoryBean.updateTime);
			cv.put(EcalendarNoteBookGroup.KEY_isShow, synCategoryBean.is_show);
			cv.put(EcalendarNoteBookGroup.KEY_isNotice, synCategoryBean.is_notice);
			long result = mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_sid + "= ?", new String[] { synCategoryBean.catid });
			// No local row had that sid, so the server group is inserted as new (flag 5) with the
			// current time instead of the server update time.
			if(result <= 0){
				ContentValues cv_1 = new ContentValues();
				cv_1.put(EcalendarNoteBookGroup.KEY_sid, synCategoryBean.catid);
				cv_1.put(EcalendarNoteBookGroup.KEY_isSyn, 1);
				cv_1.put(EcalendarNoteBookGroup.KEY_flag, 5);
				cv_1.put(EcalendarNoteBookGroup.KEY_labelName, synCategoryBean.catname);
				cv_1.put(EcalendarNoteBookGroup.KEY_image, synCategoryBean.catImage);
				cv_1.put(EcalendarNoteBookGroup.KEY_time, (new Date()).getTime());
				cv_1.put(EcalendarNoteBookGroup.KEY_isShow, synCategoryBean.is_show);
				cv_1.put(EcalendarNoteBookGroup.KEY_isNotice, synCategoryBean.is_notice);
				mDb.insert(EcalendarNoteBookGroup.TableName, null, cv_1);
			}
		}
	}

	/**
	 * 更新一个共享类别同步结果[在同步成功后更新共享类别]
	 * @param enb
	 */
	public void updateOneShareGroupBySynResult(EcalendarNoteBookGroupBean enb){
		// Upsert of a shared group by sid from a sync result, writing all bean fields in one step.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_sid, enb.sid);
		cv.put(EcalendarNoteBookGroup.KEY_flag, enb.flag);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, enb.isSync);
		cv.put(EcalendarNoteBookGroup.KEY_labelName, enb.labelName);
		cv.put(EcalendarNoteBookGroup.KEY_image, enb.image);
		cv.put(EcalendarNoteBookGroup.KEY_time, enb.time);
		cv.put(EcalendarNoteBookGroup.KEY_type, enb.type);
		cv.put(EcalendarNoteBookGroup.KEY_peoples, enb.peoples==null?"":enb.peoples.toString());
		cv.put(EcalendarNoteBookGroup.KEY_isShow, enb.is_show);
		cv.put(EcalendarNoteBookGroup.KEY_isNotice, enb.is_notice);
		
		// data is written only when non-empty, so a sync result without data keeps the locally
		// stored data on update.
		if(!TextUtils.isEmpty(enb.data)) cv.put(EcalendarNoteBookGroup.KEY_data, enb.data);
		
		int result = mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_sid + " LIKE ?", new String[] { enb.sid});
		// Fewer than one row changed means no local row had this sid, so the same values are
		// inserted as a new group.
		if(result < 1) mDb.insert(EcalendarNoteBookGroup.TableName, null, cv);
	}
	
	/*
	 * 获取所有未同步的共享日程分组
	 */
	public Cursor getNeedSynShareGroup() {
		// Unsynced shared groups (type 1 or higher, isSyn 0); only the id column is returned, so
		// callers must load the full row separately.
		String selection = EcalendarNoteBookGroup.KEY_isSyn + "=0 AND " + EcalendarNoteBookGroup.KEY_type + ">=1";
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, new String[]{EcalendarNoteBookGroup.KEY_id}, selection, null, null, null, null, null);
		return mCursor;
	}
	
	/*
	 * 通过id获得该condition的sid
	 */
	public Cursor getoneNoteBookGroupSidbyId(int id){
		// Despite only needing the sid, the full group row with that id is returned.
		String selection = EcalendarNoteBookGroup.KEY_id + " = ?";
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, selection, new String[] {String.valueOf(id) }, null, null, null);
		return mCursor;
	}

	
	/*
	 * 通过sid得到该condition的id
	 */
	public int getoneNoteBookGroupIddbySid(String sid){
		// Returns the local id of the first group with this sid, or -1 when none matches or the
		// cursor is null.
		int catId = -1;
		Cursor mCursor = mDb.query(EcalendarNoteBookGroup.TableName, EcalendarNoteBookGroup.columns, EcalendarNoteBookGroup.KEY_sid + " =?", new String[] {sid }, null, null, null);
		if(mCursor != null){
			if (mCursor.moveToFirst()) {
				// Column 0 of EcalendarNoteBookGroup.columns is id.
				catId = mCursor.getInt(0);
			}
			mCursor.close();
		}
		return catId;
	}

	/**
	 * 获取该类别下笔记本的数量，若catId为-1，则为获取所有的笔记本数量
	 */
	public int getOneNoteGroupNoteCount(int catid) {
		Cursor mCursor = null;
		if (catid == -1) {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + "=?" + " and " + EcalendarTableData.KEY_flag + " NOT LIKE ? ", 
					new String[] {1 + "",7 + ""} , null, null,EcalendarTableData.KEY_time + " desc", null);
		}else {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + "=?" + " and " + EcalendarTableData.KEY_flag + " NOT LIKE ? and " + EcalendarTableData.KEY_catId + " like ?", 
					new String[] {1 + "",7 + "", String.valueOf(catid)}, null, null,EcalendarTableData.KEY_time + " desc", null);
		}
		// A null cursor yields 0.
		int count = 0;
		if(mCursor != null){
			count = mCursor.getCount();
			mCursor.close();
		}
		return count;
	}
	
	/**
	 * 获取系统类别数据数量
	 * @return
	 */
	public int getDefaultDataCount(){
		// Counts live rows in the default category (catId -1), leaving out sub_catid 998 and 999,
		// the values deleteAllSystemFestival removes as system festivals.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, 
				EcalendarTableData.KEY_catId + " = ?" + " AND " + EcalendarTableData.KEY_flag + " != ?" + " AND " + EcalendarTableData.KEY_subCatId + " != ?" + " AND " + EcalendarTableData.KEY_subCatId + " != ? ", 
				new String[] { -1 + "", 7 + "",998 + "",999 + "" }, null, null, null);
		int count = 0;
		if(mCursor!=null){
			count = mCursor.getCount();
			mCursor.close();
		}
		return count;
	}
	
	/**
	 * 获取自定义类别数据数量
	 * @param catId
	 * @return
	 */
	public int getCustomDataCount(int catId){
		// Counts live rows of any lineType in the given group; catId is compared with LIKE on its
		// decimal text.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns,
				EcalendarTableData.KEY_flag + " NOT LIKE ? and " + EcalendarTableData.KEY_catId + " like ?", 
				new String[] { 7 + "", String.valueOf(catId) }, null, null, null, null);
		int count = 0;
		if(mCursor!=null){
			count = mCursor.getCount();
			mCursor.close();
		}
		return count;
	}
	
	/**
	 * type 0：全部数据，1：备忘，2：计划，3：重要日子，4：节日，5：待办
	 * @param type
	 * @return
	 */
	public int getCatDataCount(int type) {
		// Counts live rows by kind: 0 all except sub_catid 998/999, then lineType 1, 3, 5, 2 and 4
		// for types 1 to 5. Any other type leaves the cursor null and returns 0.
		Cursor mCursor = null;
		switch (type) {
		case 0:// 全部数据
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_subCatId + "!=? AND " + EcalendarTableData.KEY_subCatId + "!=?", 
					new String[]{7+"", 998+"", 999+""}, null, null, null);
			break;
		case 1:// 备忘笔记本
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=?", 
					new String[]{7+"", 1+""}, null, null, null);
			break;
		case 2:// 计划
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=?", 
					new String[]{7+"", 3+""}, null, null, null);
			break;
		case 3:// 重要日子
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=?", 
					new String[]{7+"", 5+""}, null, null, null);
			break;
		case 4:// 节日
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_subCatId + "!=? AND " + EcalendarTableData.KEY_subCatId + "!=?", 
					new String[]{7+"", 2+"", 998+"", 999+""}, null, null, null);
			break;
		case 5:// 待办
			mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, 
					EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=?", 
					new String[]{7+"", 4+""}, null, null, null);
			break;
		default:
			break;
		}
		int count = 0;
		if(mCursor!=null){
			count = mCursor.getCount();
			// Festivals get a fixed extra 4. Example: 10 stored festival rows give 14; the 4 is
			// only added when the cursor is non-null.
			if(type == 4){// 节日额外计入4条
				count += 4;
			}
			mCursor.close();
		}
		return count;
	}

	//获取该类别下笔记本未同步的数据，若catId为-1，则为获取所有的笔记本数量
	public int getOneNoteGroupUnsynCount(int catid) {
		// Same as getOneNoteGroupNoteCount, but limited to rows with isSyn 0; catid -1 counts
		// unsynced live notes across all groups.
		Cursor mCursor = null;
		if (catid == -1) {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + "=?" + " and " + EcalendarTableData.KEY_flag + " NOT LIKE ?  and " + EcalendarTableData.KEY_isSyn + " =? ", 
					new String[] {1 + "",7 + "", "0"} , null, null,EcalendarTableData.KEY_time + " desc", null);
		}else {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + "=?" + " and " + EcalendarTableData.KEY_flag + " NOT LIKE ? and " + EcalendarTableData.KEY_catId + " like ? and " + EcalendarTableData.KEY_isSyn + " =? ", 
					new String[] {1 + "",7 + "", String.valueOf(catid), "0"}, null, null,EcalendarTableData.KEY_time + " desc", null);
		}
		int count = 0;
		if(mCursor != null){
			count = mCursor.getCount();
			mCursor.close();
		}
		return count;
	}
		
	public void updateGroupIsShowByGroupId(int catId,boolean isShow){
		// Changes the group's visibility and marks it modified (flag 6) and unsynced; the flag !=
		// 7 condition leaves soft-deleted groups untouched.
		UtilsManager.printlog4zxl("i", "DB", "updateGroupIsShowByGroupId->id:"+catId+" isShow:"+isShow);
		ContentValues cv = new ContentValues();
		cv.put(EcalendarNoteBookGroup.KEY_flag, 6);
		cv.put(EcalendarNoteBookGroup.KEY_isSyn, 0);
		cv.put(EcalendarNoteBookGroup.KEY_isShow, isShow ? 1 : 0);
		mDb.update(EcalendarNoteBookGroup.TableName, cv, EcalendarNoteBookGroup.KEY_id+"=? AND " + EcalendarNoteBookGroup.KEY_flag +"!=?", new String[]{catId+"",7+""});
	}
	
	public SparseIntArray getAllNotShowGroupIds(){
		// Keys are the ids of live groups with is_show 0; values are always 0, so callers test
		// only key presence.
		SparseIntArray spArray = new SparseIntArray();
		Cursor cur =mDb.query(EcalendarNoteBookGroup.TableName, new String[]{EcalendarNoteBookGroup.KEY_id}, EcalendarNoteBookGroup.KEY_isShow+"=? AND " + EcalendarNoteBookGroup.KEY_flag +"!=? ", new String[]{0 + "",7 + ""}, null, null, null, null);
		if(cur!=null){
			if(cur.moveToFirst()){
				do{
					spArray.put(cur.getInt(0), 0);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		// Key -1 stands for the default category (catId -1) and is added only when the stored
		// category choice is 0.
		if(MyPreferencesSimple.getInstance(ApplicationManager.ctx).getCategoryChoiseDate()==0){//系统分组不包含
			spArray.put(-1, 0);
		}
		return spArray;
	}
	
	public SparseIntArray getAllNotNoticeGroupIds(){
		// Same as getAllNotShowGroupIds but for groups with is_notice 0, and no -1 entry is ever
		// added.
		SparseIntArray spArray = new SparseIntArray();
		Cursor cur =mDb.query(EcalendarNoteBookGroup.TableName, new String[]{EcalendarNoteBookGroup.KEY_id}, EcalendarNoteBookGroup.KEY_isNotice+"=? AND " + EcalendarNoteBookGroup.KEY_flag +"!=? ", new String[]{0 + "",7 + ""}, null, null, null, null);
		if(cur!=null){
			if(cur.moveToFirst()){
				do{
					spArray.put(cur.getInt(0), 0);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return spArray;
	}
	
	/*
	 * 添加一个条目到ecalendarWeahterCache表中
	 * 0：nameKey,1:cityName,2：content
	 */
	public void insertToEcalendarWeahterCache(String IdKey, String cityName, String content, long date) {
		// Upsert keyed by IdKey: the update rewrites all four columns of a matching entry, and the
		// insert runs only when none matched.
		ContentValues contentValues = new ContentValues();
		contentValues.put(EcalendarWeatherCache.KEY_IdKey, IdKey);
		contentValues.put(EcalendarWeatherCache.KEY_cityName, cityName);
		contentValues.put(EcalendarWeatherCache.KEY_content, content);
		contentValues.put(EcalendarWeatherCache.KEY_date, date);
		
		String where = EcalendarWeatherCache.KEY_IdKey + " LIKE ? ";
		String[] args = { IdKey };
		int result = mDb.update(EcalendarWeatherCache.TableName, contentValues, where, args);
		if (result <= 0)
		mDb.insert(EcalendarWeatherCache.TableName, null, contentValues);
	}
	
	/**
	 * 存在数据更新
	 * @param IdKey
	 * @param cityName
	 * @param content
	 * @param date
	 * @return
	 */
	public int updateToEcalendarWeatherCache(String IdKey, String cityName, String content, long date){
		// Rewrites an existing entry only; returns the rows changed, so 0 tells the caller that no
		// entry for IdKey exists and nothing was inserted.
		ContentValues contentValues = new ContentValues();
		contentValues.put(EcalendarWeatherCache.KEY_IdKey, IdKey);
		contentValues.put(EcalendarWeatherCache.KEY_cityName, cityName);
		contentValues.put(EcalendarWeatherCache.KEY_content, content);
		contentValues.put(EcalendarWeatherCache.KEY_date, date);
		String where = EcalendarWeatherCache.KEY_IdKey + " LIKE ? ";
		String[] args = { IdKey };
		return mDb.update(EcalendarWeatherCache.TableName, contentValues, where, args);
	}
	
	/**
	 * 只更新缓存时间
	 * @param IdKey
	 * @param date
	 */
	public int updateToEcalendarWeatherCacheModifyTime(String IdKey, long date){
		// Only the date column changes (IdKey is rewritten with itself), so the cached content is
		// kept while its stamp moves forward.
		ContentValues contentValues = new ContentValues();
		contentValues.put(EcalendarWeatherCache.KEY_IdKey, IdKey);
		contentValues.put(EcalendarWeatherCache.KEY_date, date);
		String where = EcalendarWeatherCache.KEY_IdKey + " LIKE ? ";
		String[] args = { IdKey };
		return mDb.update(EcalendarWeatherCache.TableName, contentValues, where, args);
	}
	
	/**
	 * 获取一条天气缓存
	 * 
	 * @param IdKey
	 *            要获取的城市存储时的KEY
	 * @return 天气数据
	 */
	public synchronized Cursor getOneEcalendarWeatherCache(String IdKey) {
		// IdKey is matched with LIKE; the caller reads the columns by the indexes of
		// EcalendarWeatherCache.columns and closes the cursor.
		String where = EcalendarWeatherCache.KEY_IdKey + " LIKE ? ";
		String[] args = { IdKey };
		Cursor mCursor = mDb.query(EcalendarWeatherCache.TableName, EcalendarWeatherCache.columns, where, args, null, null, null);
		return mCursor;
	}
	
	/**
	 * 获取全部天气缓存
	 * 
	 * @return 天气数据
	 */
	public synchronized Cursor getAllEcalendarWeatherCache() {
		// The NOT LIKE filter on an empty pattern leaves out only rows whose IdKey is empty.
		String where =  EcalendarWeatherCache.KEY_IdKey + " NOT LIKE ? ";
		String[] args = {""};
		Cursor mCursor = mDb.query(EcalendarWeatherCache.TableName, EcalendarWeatherCache.columns, where, args, null, null, null);
		return mCursor;
	}
	
	/**
	 * 删除缓存数据
	 * @param IdKey
	 */
	public void deleteOneEcalendarWeatherCache(String IdKey){
		String where = EcalendarWeatherCache.KEY_IdKey + " LIKE ? ";
		// Removes every entry matching IdKey under LIKE rules.
		String[] args = { IdKey };
		mDb.delete(EcalendarWeatherCache.TableName, where, args);
	}
	
	/**
	 * 插入一条新的日历数据
	 */
	public long insertOneDataToEcalendarTableData(EcalendarTableDataBean etdb) {
		// Copies every bean field except id into a new row and returns its row id, or -1 when the
		// insert fails.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, etdb.sid);
		cv.put(EcalendarTableData.KEY_flag, etdb.flag);
		cv.put(EcalendarTableData.KEY_isSyn, etdb.isSyn);
		cv.put(EcalendarTableData.KEY_tx, etdb.tx);
		cv.put(EcalendarTableData.KEY_lineType, etdb.lineType);
		cv.put(EcalendarTableData.KEY_title, etdb.title);
		cv.put(EcalendarTableData.KEY_note, etdb.note);
		cv.put(EcalendarTableData.KEY_catId, etdb.catId);
		cv.put(EcalendarTableData.KEY_isRing, etdb.isRing);
		cv.put(EcalendarTableData.KEY_ring, etdb.ring);
		cv.put(EcalendarTableData.KEY_isNormal, etdb.isNormal);
		cv.put(EcalendarTableData.KEY_syear, etdb.syear);
		cv.put(EcalendarTableData.KEY_smonth, etdb.smonth);
		cv.put(EcalendarTableData.KEY_sdate, etdb.sdate);
		cv.put(EcalendarTableData.KEY_shour, etdb.shour);
		cv.put(EcalendarTableData.KEY_sminute, etdb.sminute);
		cv.put(EcalendarTableData.KEY_nyear, etdb.nyear);
		cv.put(EcalendarTableData.KEY_nmonth, etdb.nmonth);
		cv.put(EcalendarTableData.KEY_ndate, etdb.ndate);
		cv.put(EcalendarTableData.KEY_nhour, etdb.nhour);
		cv.put(EcalendarTableData.KEY_nminute, etdb.nminute);
		cv.put(EcalendarTableData.KEY_advance, etdb.advance);
		cv.put(EcalendarTableData.KEY_cycle, etdb.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, etdb.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, etdb.data);
		cv.put(EcalendarTableData.KEY_otherData, etdb.otherData);
		cv.put(EcalendarTableData.KEY_time, etdb.time);
		cv.put(EcalendarTableData.KEY_subCatId, etdb.sub_catId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, etdb.formatVersionCode);
		notifyObserver();
		return mDb.insert(EcalendarTableData.TableName, null, cv);
	}
	
	/**
	 * 按sid更新数据，不存在时插入，避免sid重复
	 * @param etdb
	 */
	public void insertOneDataToEcalendarTableDataFromMsg(EcalendarTableDataBean etdb){
		// Upsert keyed on sid so a row arriving from a message never creates a second row with the
		// same sid; observers are notified before the write.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, etdb.sid);
		cv.put(EcalendarTableData.KEY_flag, etdb.flag);
		cv.put(EcalendarTableData.KEY_isSyn, etdb.isSyn);
		cv.put(EcalendarTableData.KEY_tx, etdb.tx);
		cv.put(EcalendarTableData.KEY_lineType, etdb.lineType);
		cv.put(EcalendarTableData.KEY_title, etdb.title);
		cv.put(EcalendarTableData.KEY_note, etdb.note);
		cv.put(EcalendarTableData.KEY_catId, etdb.catId);
		cv.put(EcalendarTableData.KEY_isRing, etdb.isRing);
		cv.put(EcalendarTableData.KEY_ring, etdb.ring);
		cv.put(EcalendarTableData.KEY_isNormal, etdb.isNormal);
		cv.put(EcalendarTableData.KEY_syear, etdb.syear);
		cv.put(EcalendarTableData.KEY_smonth, etdb.smonth);
		cv.put(EcalendarTableData.KEY_sdate, etdb.sdate);
		cv.put(EcalendarTableData.KEY_shour, etdb.shour);
		cv.put(EcalendarTableData.KEY_sminute, etdb.sminute);
		cv.put(EcalendarTableData.KEY_nyear, etdb.nyear);
		cv.put(EcalendarTableData.KEY_nmonth, etdb.nmonth);
		cv.put(EcalendarTableData.KEY_ndate, etdb.ndate);
		cv.put(EcalendarTableData.KEY_nhour, etdb.nhour);
		cv.put(EcalendarTableData.KEY_nminute, etdb.nminute);
		cv.put(EcalendarTableData.KEY_advance, etdb.advance);
		cv.put(EcalendarTableData.KEY_cycle, etdb.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, etdb.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, etdb.data);
		cv.put(EcalendarTableData.KEY_otherData, etdb.otherData);
		cv.put(EcalendarTableData.KEY_time, etdb.time);
		cv.put(EcalendarTableData.KEY_subCatId, etdb.sub_catId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, etdb.formatVersionCode);
		notifyObserver();
		// With an empty or unmatched sid the update changes nothing and a new row is inserted.
		int result = mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_sid+"=?", new String[] { etdb.sid });
		if(result <= 0)
			mDb.insert(EcalendarTableData.TableName, null, cv);
	}
	
	/**
	 * 恢复备份数据，若有sid需要判断；若无sid则插入新数据
	 * @param etdb
	 */
	public void restoreOneDataFromBackupData(EcalendarTableDataBean etdb) {
		// Restores one backup entry: rows without a sid are always inserted, while rows with a sid
		// go through the existence check below.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_sid, etdb.sid);
		cv.put(EcalendarTableData.KEY_flag, etdb.flag);
		cv.put(EcalendarTableData.KEY_isSyn, etdb.isSyn);
		cv.put(EcalendarTableData.KEY_tx, etdb.tx);
		cv.put(EcalendarTableData.KEY_lineType, etdb.lineType);
		cv.put(EcalendarTableData.KEY_title, etdb.title);
		cv.put(EcalendarTableData.KEY_note, etdb.note);
		cv.put(EcalendarTableData.KEY_catId, etdb.catId);
		cv.put(EcalendarTableData.KEY_isRing, etdb.isRing);
		cv.put(EcalendarTableData.KEY_ring, etdb.ring);
		cv.put(EcalendarTableData.KEY_isNormal, etdb.isNormal);
		cv.put(EcalendarTableData.KEY_syear, etdb.syear);
		cv.put(EcalendarTableData.KEY_smonth, etdb.smonth);
		cv.put(EcalendarTableData.KEY_sdate, etdb.sdate);
		cv.put(EcalendarTableData.KEY_shour, etdb.shour);
		cv.put(EcalendarTableData.KEY_sminute, etdb.sminute);
		cv.put(EcalendarTableData.KEY_nyear, etdb.nyear);
		cv.put(EcalendarTableData.KEY_nmonth, etdb.nmonth);
		cv.put(EcalendarTableData.KEY_ndate, etdb.ndate);
		cv.put(EcalendarTableData.KEY_nhour, etdb.nhour);
		cv.put(EcalendarTableData.KEY_nminute, etdb.nminute);
		cv.put(EcalendarTableData.KEY_advance, etdb.advance);
		cv.put(EcalendarTableData.KEY_cycle, etdb.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, etdb.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, etdb.data);
		cv.put(EcalendarTableData.KEY_otherData, etdb.otherData);
		cv.put(EcalendarTableData.KEY_time, etdb.time);
		cv.put(EcalendarTableData.KEY_subCatId, etdb.sub_catId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, etdb.formatVersionCode);
		if(TextUtils.isEmpty(etdb.sid)){
			mDb.insert(EcalendarTableData.TableName, null, cv);
		}else{
			// Only the id column is needed; the check only asks whether any row already has this
			// sid.
			Cursor mCursor =  mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, EcalendarTableData.KEY_sid+"=?", new String[] { etdb.sid }, null, null, null);
			int localId = -1;
			if(mCursor!=null){
				if (mCursor.getCount() <= 0) {// 获取数据，判断本地是否存在，若不存在添加
					// localId becomes the new row id on success or -1 if the insert failed.
					localId = (int) mDb.insert(EcalendarTableData.TableName, null, cv);
				}
				mCursor.close();
			}
			// Runs when a row with this sid existed, the insert failed or the cursor was null; tx
			// <= keeps newer local data. Example: local tx 100 with backup tx 90 changes nothing,
			// local tx 80 is overwritten.
			if(localId < 0){// 已存在或插入失败时，按sid更新较旧的数据
				mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_sid+"=? AND " + EcalendarTableData.KEY_tx + "<=?", new String[] { etdb.sid, etdb.tx + ""});
			}
		}
	}
	
	/**
	 * 清空所有系统节日数据
	 * @return
	 */
	public int deleteAllSystemFestival() {
		notifyObserver();
		// Deletes rows with sub_catid 998 or 999 and returns how many were removed.
		return mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_subCatId + "=?" + " OR " + EcalendarTableData.KEY_subCatId + "=?", new String[] {998 + "", 999 + ""});
	}
	
	/**
	 * 获取信号量
	 * @return
	 */
	public boolean accquire()
	{
		// Blocks until the single permit is free; returns true once held and false when the thread
		// is interrupted, in which case no permit is held and release must not be called.
		boolean hasAccquire = false;
		try {
			// 请求信号量，计数为零时阻塞，直到其他线程释放
			semaphore.acquire();
			hasAccquire = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return hasAccquire;
	}
	
	/**
	 * 释放信号量
	 */
	public void release()
	{
		// Returns the permit; call only after accquire returned true, since an extra release adds
		// a second permit and lets two holders in at once.
		semaphore.release();
	}
	
	public void testUpdate(String value)
	{
		// Writes value into the title of every row of the table, because the statement has no
		// WHERE clause.
		mDb.execSQL("update ecalendarTableData set title=?", new Object[] { value });
	}
	
	public void testUpdate2(String value)
	{
		// Writes value into the labelName of every group row, with no WHERE clause.
		mDb.execSQL("update ecalendarNoteBookGroup set labelName=?", new Object[] { value });
	}
	
	public Cursor getQueryBirthdayExists(EcalendarTableDataBean bean)
	{
		 // Matches live rows with sub_catid 1003 whose title matches bean.title under LIKE rules;
		 // the caller checks getCount and closes the cursor.
		 String where = EcalendarTableData.KEY_title + " like ? and flag!=7 and sub_catid=1003";
		 String[] args = new String[] { bean.title};
		 return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, where, args, null, null, null);
	}

	/**
	 * 更新一条数据
	 */
	public long updateOneDataToEcalendarTableData(EcalendarTableDataBean etdb) {
		ContentValues cv = new ContentValues();
		// An empty sid is left out so the update keeps the sid already stored instead of clearing
		// it.
		if(!etdb.sid.equals(""))
			cv.put(EcalendarTableData.KEY_sid, etdb.sid);
		cv.put(EcalendarTableData.KEY_flag, etdb.flag);
		cv.put(EcalendarTableData.KEY_isSyn, etdb.isSyn);
		cv.put(EcalendarTableData.KEY_tx, etdb.tx);
		cv.put(EcalendarTableData.KEY_lineType, etdb.lineType);
		cv.put(EcalendarTableData.KEY_title, etdb.title);
		cv.put(EcalendarTableData.KEY_note, etdb.note);
		cv.put(EcalendarTableData.KEY_subCatId, etdb.sub_catId);
		cv.put(EcalendarTableData.KEY_catId, etdb.catId);
		cv.put(EcalendarTableData.KEY_isRing, etdb.isRing);
		cv.put(EcalendarTableData.KEY_ring, etdb.ring);
		cv.put(EcalendarTableData.KEY_isNormal, etdb.isNormal);
		cv.put(EcalendarTableData.KEY_syear, etdb.syear);
		cv.put(EcalendarTableData.KEY_smonth, etdb.smonth);
		cv.put(EcalendarTableData.KEY_sdate, etdb.sdate);
		cv.put(EcalendarTableData.KEY_shour, etdb.shour);
		cv.put(EcalendarTableData.KEY_sminute, etdb.sminute);
		cv.put(EcalendarTableData.KEY_nyear, etdb.nyear);
		cv.put(EcalendarTableData.KEY_nmonth, etdb.nmonth);
		cv.put(EcalendarTableData.KEY_ndate, etdb.ndate);
		cv.put(EcalendarTableData.KEY_nhour, etdb.nhour);
		cv.put(EcalendarTableData.KEY_nminute, etdb.nminute);
		cv.put(EcalendarTableData.KEY_advance, etdb.advance);
		cv.put(EcalendarTableData.KEY_cycle, etdb.cycle);
		cv.put(EcalendarTableData.KEY_cycleweek, etdb.cycleWeek);
		cv.put(EcalendarTableData.KEY_data, etdb.data);
		cv.put(EcalendarTableData.KEY_otherData, etdb.otherData);
		cv.put(EcalendarTableData.KEY_time, etdb.time);
		cv.put(EcalendarTableData.KEY_subCatId, etdb.sub_catId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, etdb.formatVersionCode);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { etdb.id + "" });
	}
	
	/**
	 * 更新一条笔记本的标题
	 * @param id
	 * @param title
	 * @return
	 */
	public long updateOneNoteTitle(int id,String title){
		ContentValues cv = new ContentValues();
		// Renames a note and marks it modified (flag 6) and unsynced, stamping format_versioncode
		// 25; returns the rows changed.
		cv.put(EcalendarTableData.KEY_flag, 6);
		cv.put(EcalendarTableData.KEY_isSyn, 0);
		cv.put(EcalendarTableData.KEY_title, title);
		cv.put(EcalendarTableData.KEY_formatVersionCode, 25);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	/**
	 * 更新一条笔记本的分组信息
	 * @param id
	 * @param catId
	 * @return
	 */
	public long updateOneNoteCatId(int id,int catId){
		ContentValues cv = new ContentValues();
		// Moves an entry to another group and marks it modified and unsynced, with the same
		// format_versioncode 25 stamp.
		cv.put(EcalendarTableData.KEY_flag, 6);
		cv.put(EcalendarTableData.KEY_isSyn, 0);
		cv.put(EcalendarTableData.KEY_catId, catId);
		cv.put(EcalendarTableData.KEY_formatVersionCode, 25);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	/**
	 * 更新一个笔记本的File和标题
	 * @param id
	 * @param data
	 * @param title
	 * @return
	 */
	public long updateDataTitleToEcalendarTableData(String id, String data, String title){
		ContentValues cv = new ContentValues();
		// Rewrites title and data and stamps format_versioncode 25 but leaves flag and isSyn
		// untouched, so the change is not queued for sync by this call.
		cv.put(EcalendarTableData.KEY_title, title);
		cv.put(EcalendarTableData.KEY_data, data);
		cv.put(EcalendarTableData.KEY_formatVersionCode, 25);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	/**
	 * 更新一个笔记本的File和摘要
	 * @param id
	 * @param data
	 * @param note
	 * @return
	 */
	public long updateDataNoteToEcalendarTableData(String id, String data, String note){
		ContentValues cv = new ContentValues();
		// Rewrites note and data only; like the title variant it leaves the sync markers alone.
		cv.put(EcalendarTableData.KEY_note, note);
		cv.put(EcalendarTableData.KEY_data, data);
		cv.put(EcalendarTableData.KEY_formatVersionCode, 25);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	/**
	 * 更新一个笔记本的File
	 * @param id
	 * @param data
	 * @return
	 */
	public long updateDataToEcalendarTableData(String id, String data){
		ContentValues cv = new ContentValues();
		// Replaces only the data column and the format_versioncode stamp.
		cv.put(EcalendarTableData.KEY_data, data);
		cv.put(EcalendarTableData.KEY_formatVersionCode, 25);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	public long updateOneDataToEcalendarTableDataBirthDay(EcalendarTableDataBean bean) {
		ContentValues cv = new ContentValues();
		// Writes the birthday's start date and copies the same year, month and day into the
		// nyear/nmonth/ndate columns, so both date sets agree; no observer is notified.
		cv.put(EcalendarTableData.KEY_flag, bean.flag);
		cv.put(EcalendarTableData.KEY_isSyn, bean.isSyn);
		cv.put(EcalendarTableData.KEY_syear, bean.syear);
		cv.put(EcalendarTableData.KEY_smonth, bean.smonth);
		cv.put(EcalendarTableData.KEY_sdate, bean.sdate);
		cv.put(EcalendarTableData.KEY_nyear, bean.syear);
		cv.put(EcalendarTableData.KEY_nmonth, bean.smonth);
		cv.put(EcalendarTableData.KEY_ndate, bean.sdate);
		cv.put(EcalendarTableData.KEY_time, bean.time);
		cv.put(EcalendarTableData.KEY_isNormal, bean.isNormal);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { bean.id + "" });

	}
	
	public long updateOneDataToEcalendarTableDataLight(int id, int flag, int isSyn, boolean isNote) {
		// Sets only flag and isSyn and notifies observers; isNote does not affect the statement.
		// The three-argument overload further down does the same without notifying.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_flag, flag);
		cv.put(EcalendarTableData.KEY_isSyn, isSyn);
		notifyObserver();
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}

	/*
	 * 更新该数据是否提醒
	 */
	public long updateOneDataIsRingToEcalendarTableData(int id, int flag, int isSyn, int isRing) {
		// Updates flag, isSyn and isRing for one id; no observer is notified.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_flag, flag);
		cv.put(EcalendarTableData.KEY_isSyn, isSyn);
		cv.put(EcalendarTableData.KEY_isRing, isRing);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}

	public int deleteDataFromEcalendarTableDataByCatid(int catid) {
		// Hard-deletes every entry in the group and returns the count, without notifying observers
		// or soft-deleting.
		return mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_catId + "=?", new String[] { catid + "" });
	}

	public int deleteOneDataFromEcalendarTableData(int id) {
		// Hard delete by local id; observers are notified before the delete runs.
		notifyObserver();
		return mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_id + "=?", new String[] { id + "" });
	}
	
	public int deleteOneDataFromEcalendarTableDataBySid(String sid) {
		// Hard delete of every row with this sid, with observers notified before the delete.
		notifyObserver();
		return mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_sid + "=?", new String[] { sid });
	}

	/**
	 * 根据sid来得到一条data的id
	 */
	public int getDataIdFromEcalendarTableDataBySid(String sid) {
		// Returns the local id of the first row with this sid, or -1 when none is found.
		int id = -1;
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_id }, EcalendarTableData.KEY_sid + "=?", new String[] { sid }, null, null, null);
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				id = mCursor.getInt(0);
			}
			mCursor.close();
		}
		return id;
	}
	
	public Cursor getAllNoticeByTodayView() {
		// Festivals and reminders (lineType 2 or 5) that are not soft-deleted; sub_catid 998 is
		// excluded but 999 is kept.
		String selection = EcalendarTableData.KEY_flag + "!=?" + " AND " + EcalendarTableData.KEY_subCatId + "!=?" + " AND (" + EcalendarTableData.KEY_lineType + "=? OR " + EcalendarTableData.KEY_lineType + "=?)";
		String[] selectionArgs = { 7 + "", 998 + "", 2 + "", 5 + "" };
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null, null);
		return mCursor;
	}
	
	public Cursor getOneDataFromEcalendarTableDataBySid(String sid) {
		// Returns only the otherData column of rows with this sid; it also notifies observers.
		notifyObserver();
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_otherData}, EcalendarTableData.KEY_sid + "=?", 
				new String[] { sid }, null, null, null);
		return mCursor;
	}
	
	public Cursor getOneDataFromEcalendarTableDataBySidData(String sid) {
		// Full projection for every row with this sid, deleted ones included.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_sid + "=?", new String[] { sid }, null, null, null);
		return mCursor;
	}

	public Cursor getOneDataFromEcalendarTableData(int id) {
		// Returns the row with that id whether or not it is soft-deleted.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_id + "=?",
				new String[] { id + "" }, null, null, null);
		return mCursor;
	}
	
	public Cursor getOneNotDeleteDataFromEcalendarTableData(int id) {
		// Same lookup but a soft-deleted row (flag 7) yields an empty cursor.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_id + "=? and "+EcalendarTableData.KEY_flag+"<>?",
				new String[] { id + "",7 + "" }, null, null, null);
		return mCursor;
	}
	
	/**
	 * 获得未同步的数据
	 */
	public Cursor getUnSynOneDataFromEcalendarTableData(int id) {
		// Returns the row only while isSyn is 0, so an empty cursor means it is already synced or
		// absent.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns,
				EcalendarTableData.KEY_id + "=? and " + EcalendarTableData.KEY_isSyn + "=? ", new String[] { id + "", 0 + "" }, null, null, null);
		return mCursor;
	}

	/*
	 * 删除所有系统节日以外的日历数据，不判断是否已同步
	 */
	public void deleteAllDataFromEcalendarTableData() {
		// Hard-deletes all rows except system festivals (sub_catid 998/999), then notifies
		// observers.
		String where = EcalendarTableData.KEY_subCatId + "!=? and " + EcalendarTableData.KEY_subCatId + "!=?";
		String[] args = new String[] { 998 + "", 999 + "" };
		mDb.delete(EcalendarTableData.TableName, where, args);
		notifyObserver();
	}

	public boolean hasNotSynNoteBookInThisNoteBookGroup(int catid) {
		// True when the group holds a note that is soft-deleted (flag 7) yet has a non-empty sid,
		// i.e. a deletion the server has not yet received.
		String selection = EcalendarTableData.KEY_lineType + "=? and " + EcalendarTableData.KEY_catId + "=? and " + EcalendarTableData.KEY_flag + "=? and ( " + EcalendarTableData.KEY_sid + "!=? and "
				+ EcalendarTableData.KEY_sid + " is not null )";
		String[] selectionArgs = new String[] { "1", String.valueOf(catid), 7 + "", "" };
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			return true;
		}
		if (mCursor != null) mCursor.close();
		return false;
	}

	/**
	 * catId为-1代表所有，根据catId来得到笔记本
	 * @param catId
	 * @param pageNum 页码，小于1时不分页
	 * @return
	 */
	public Cursor getAllNoteFromEcalendarTableDataByPage(int catId, int pageNum) {
		// catId -1 selects live notes from all groups; any other value adds a catId filter bound
		// as an argument.
		String selection;
		String[] selectionArgs;
		if (catId == -1) {
			selection = EcalendarTableData.KEY_flag + " !=7 and " + EcalendarTableData.KEY_lineType + "=1";
			selectionArgs = null;
		} else {
			selection = EcalendarTableData.KEY_flag + " !=7 and " + EcalendarTableData.KEY_lineType + "=1 and " + EcalendarTableData.KEY_catId + "=?";
			selectionArgs = new String[] { catId + "" };
		}
		int pagesize = 20;// 默认数据size
		// Pages of 20: pageNum 3 gives offset 40 and limit "40,20". When pageNum is below 1 the
		// limit is null and every row is returned, newest time first.
		int startIndex = (pageNum - 1) * pagesize;

		if (startIndex < 0) {
			startIndex = 0;
		}
		Cursor c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null, EcalendarTableData.KEY_time + " desc",pageNum >=1 ?  startIndex + "," + pagesize :null);
		return c;
	}
	
	public Cursor getOnePageAttachmentFromEcalendarTableData(int pageNum){
		// Always paged; pageNum 0 or below is clamped to offset 0, the first 20 rows.
		int pageSize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		String selection = EcalendarTableData.KEY_flag + " !=7" + " AND " + "(" + EcalendarTableData.KEY_lineType + "=1" + " OR " + EcalendarTableData.KEY_lineType + "=3" + ")" +  " AND " + EcalendarTableData.KEY_data + " LIKE ? ";
		// LIKE pattern: data must contain "medias" followed somewhere later by ":[{", and only
		// live notes or plans (lineType 1 or 3) are searched.
		String[] selectionArgs = new String[]{"%medias%:[{%"};
		Cursor c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null,null, EcalendarTableData.KEY_time + " DESC" ,startIndex + "," + pageSize);
		return c;
	}

	public Cursor getAllNoteFromEcalendarTableData() {
		// Live notes (lineType 1) with the narrower noticeColums projection, in no set order.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=? ", new String[] { 7 + "", 1 + "" }, null,
				null, null);
		return mCursor;
	}

	/**
	 * 根据年，月，日来得到当天所有笔记
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public Cursor getOneDayEcalendarTableData(int year, int month, int date) {
		// Live notes whose start date equals the given year, month and day, newest time first.
		String selection = EcalendarTableData.KEY_flag + "!=7 and " + EcalendarTableData.KEY_lineType + "=1 and " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and "
				+ EcalendarTableData.KEY_sdate + "=?";
		String[] selectionArgs = new String[] { year + "", month + "", date + "" };
		Cursor c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null, EcalendarTableData.KEY_time + " desc");
		return c;
	}
	
	public Cursor getAllEcalendarTableData() {
		// All rows, soft-deleted ones included, except system festivals (sub_catid 998/999).
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_subCatId + "!=? and " + EcalendarTableData.KEY_subCatId + "!=?",
				new String[] { 998 + "", 999 + "" }, null, null, null);
		return mCursor;
	}
	
	/**
	 * 获得本人创建的所有日程
	 * @return
	 */
	public Cursor getAllPrivateEcalendarTableData() {
		// Rows in the default category (catId -1), soft-deleted ones included, excluding system
		// festivals.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_catId + "=?" +" and "+ EcalendarTableData.KEY_subCatId + "!=?" + " and " + EcalendarTableData.KEY_subCatId + "!=?",
				new String[] { -1 + "", 998 + "", 999 + "" }, null, null, null);
		return mCursor;
	}

	/**
	 * categoryId =-1  :代表所有重要日子
	 * categoryId =-2  :代表所有生日等
	 * categoryId =-3  :代表笔记、计划、待办以外的所有数据
	 * categoryId =-4  :代表所有本人生日
	 * categoryId =-5  :同-3，并排除闹钟
	 * @param categoryId
	 * @return
	 */
	public Cursor getAllNoticeFromEcalendarTableData(int categoryId) {
		Cursor mCursor;
		// Festival rows (lineType 2) whose sub_catid is 1003, 1004, 1005 or 999, soft-deleted ones
		// excluded.
		if (categoryId == -2) {// 生日
			String selection_birthday = EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=? AND (" + EcalendarTableData.KEY_subCatId + "=? OR "
					+ EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=?" + ")";
			String[] selectionArgs_birthday = new String[] { 7 + "", 2 + "", 1003 + "", 1004 + "", 1005 + "", 999 + "" };
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, selection_birthday, selectionArgs_birthday, null, null, null);
		} else if(categoryId==-1){// 重要日子lineType=5 的所有数据
			// Reminders (lineType 5) that are not soft-deleted, any sub_catid.
			mCursor = mDb.query(EcalendarTableData.TableName,EcalendarTableData.noticeColums,EcalendarTableData.KEY_flag+"!=? AND "+EcalendarTableData.KEY_lineType+"=?",new String[]{7+"",5+""}, null, null, null);
		}else if(categoryId==-4){// 生日 本人
			// Every row with sub_catid 1003, with no flag or lineType filter, so soft-deleted rows
			// are included.
			String selection_birthday = EcalendarTableData.KEY_subCatId + "=? ";
			String[] selectionArgs_birthday = new String[] { 1003 + ""};
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, selection_birthday, selectionArgs_birthday, null, null, null);
		} else if(categoryId==-3){// 笔记、计划、待办以外的数据
			String selection = EcalendarTableData.KEY_flag + "<? " + "AND " + EcalendarTableData.KEY_lineType + " !=? AND " + EcalendarTableData.KEY_lineType + " !=? AND " + EcalendarTableData.KEY_lineType + " !=? "
					+ "AND " + EcalendarTableData.KEY_subCatId + "!=? ";
			String[] selectionArgs = new String[] { 7 + "", 3 + "", 1 + "", 4 + "", 998 + "" };
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, selection, selectionArgs, null, null, null);
		} else if(categoryId==-5){// 同-3，并排除闹钟
			// Same as -3 with a sixth argument that also drops sub_catid 5001.
			String selection = EcalendarTableData.KEY_flag + "<? " + "AND " + EcalendarTableData.KEY_lineType + " !=? AND " + EcalendarTableData.KEY_lineType + " !=? AND " + EcalendarTableData.KEY_lineType + " !=? "
					+ "AND " + EcalendarTableData.KEY_subCatId + "!=? AND " + EcalendarTableData.KEY_subCatId + "!=? ";
			String[] selectionArgs = new String[] { 7 + "", 3 + "", 1 + "", 4 + "", 998 + "", 5001 + "" };
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, selection, selectionArgs, null, null, null);
		} else {// 指定小类别的节日
			// Any other categoryId is taken as a festival sub_catid, e.g. 1004 returns live
			// lineType 2 rows with sub_catid 1004.
			String selection_birthday = EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_subCatId + "=?";
			String[] selectionArgs_birthday = new String[] { 7 + "", 2 + "", "" + categoryId };
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.noticeColums, selection_birthday, selectionArgs_birthday, null, null, null);
		}
		return mCursor;
	}

	public Cursor getAllTaskByDateFromEcalendarTableData(int year, int month, int date, int year_nongli, int month_nongli, int date_nongli) {
		// Plans (lineType 3, sub_catid 1000) that are live and either repeat (cycle != 0) or start
		// on or after the given day; solar rows use the first date triple and lunar rows (isNormal
		// 0) the second. Example: given month 5 day 10 in the same year, a row on month 5 day 12
		// matches, one on month 4 day 30 does not.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns,
						EcalendarTableData.KEY_flag + "!=? and "
								+ EcalendarTableData.KEY_lineType + "=? and "
								+ EcalendarTableData.KEY_subCatId
								+ "=? and ("
								+ "("
								+ EcalendarTableData.KEY_isNormal
								+ "=1 and "
								+ "(("
								+ EcalendarTableData.KEY_cycle
								+ "=0 and"
								+ "("
								+ "("
								+ EcalendarTableData.KEY_syear
								+ ">?)or("
								+ EcalendarTableData.KEY_syear
								+ "=? and "
								+ EcalendarTableData.KEY_smonth
								+ ">?)or("
								+ EcalendarTableData.KEY_syear
								+ "=? and "
								+ EcalendarTableData.KEY_smonth
								+ "=? and "
								+ EcalendarTableData.KEY_sdate
								+ ">=?)"
								+ "))"
								+ " or "
								+ EcalendarTableData.KEY_cycle
								+ "!=0)"
								+ ") "
								+ "or"
								+ " ("
								+ EcalendarTableData.KEY_isNormal
								+ "=0 "
								+ "and "
								+ "(("
								+ EcalendarTableData.KEY_cycle
								+ "=0 and"
								+ "("
								+ "("
								+ EcalendarTableData.KEY_syear
								+ ">?)or("
								+ EcalendarTableData.KEY_syear
								+ "=? and "
								+ EcalendarTableData.KEY_smonth
								+ ">?)or("
								+ EcalendarTableData.KEY_syear
								+ "=? and "
								+ EcalendarTableData.KEY_smonth
								+ "=? and "
								+ EcalendarTableData.KEY_sdate
								+ ">=?)"
								+ "))"
								+ " or "
								+ EcalendarTableData.KEY_cycle
								+ "!=0)))", new String[] {
								7 + "",
								3 + "",
								1000 + "",
								// -------begin 公历：
								year + "", year + "", month + "", year + "",
								month + "", date + "",
								// ---------- begin 农历
								year_nongli + "", year_nongli + "",
								month_nongli + "", year_nongli + "",
								month_nongli + "", date_nongli + "" }, null,
						null, null);
	}

	public Cursor getAllPassedTaskByDateFromEcalendarTableData(int year, int month, int date, int year_nongli, int month_nongli, int date_nongli) {
		// Counterpart of the previous query: non-repeating plans (cycle 0) that started strictly
		// before the given day, solar or lunar by isNormal; repeating plans never match.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_flag + "!=? and " + EcalendarTableData.KEY_lineType + "=? and " + EcalendarTableData.KEY_subCatId + "=? and " +

						"(" + "(" +

						EcalendarTableData.KEY_isNormal + "=1 and " + "(" + EcalendarTableData.KEY_cycle + "=0 and" + "(" + "(" + EcalendarTableData.KEY_syear + "<?)or(" + EcalendarTableData.KEY_syear + "=? and "
								+ EcalendarTableData.KEY_smonth + "<?)or(" + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and " + EcalendarTableData.KEY_sdate + "<?)" + ")))"
								+

								" or " +

								"(" + EcalendarTableData.KEY_isNormal + "=0 " + "and " + "(" + EcalendarTableData.KEY_cycle + "=0 and" + "(" + "(" + EcalendarTableData.KEY_syear + "<?)or("
								+ EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "<?)or(" + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and "
								+ EcalendarTableData.KEY_sdate + "<?)" + ")))" + ")",

				new String[] { 7 + "", 3 + "", 1000 + "",
						// ----- begin 公历：
						year + "", year + "", month + "", year + "", month + "", date + "",
						// ---------- begin 农历
						year_nongli + "", year_nongli + "", month_nongli + "", year_nongli + "", month_nongli + "", date_nongli + "" }, null, null, null);
	}

	public Cursor getAllSystemFestivalFromEcalendarTableData() {
		// Festivals (lineType 2) with sub_catid up to 999, soft-deleted ones included.
		return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns,
				EcalendarTableData.KEY_lineType + "=? and " + EcalendarTableData.KEY_subCatId + "<=?", new String[] { "2", "999" }, null, null, null);
	}
	
	public Cursor getOneDayTaskFromEcalendarTableData(int normalYear,int normalMonth,int normalDate, int nongliYear,int nongliMonth ,int nongliDate){
		// Entries other than notes that fall on one day: cycle 0 needs the exact start date, cycle
		// 1 an earlier or equal year with the same month, cycle 2 a start no later than this
		// month, and solar cycle 3 always matches; sub_catid 5001 is excluded. The 16 arguments
		// must follow the placeholder order: 8 solar, then 8 lunar.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_lineType + ">1 and " + EcalendarTableData.KEY_flag + "<7 and " +

						"(" + "(" +
						//公历：
						EcalendarTableData.KEY_isNormal + "=1 and " + "(" + 
							"(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_syear + "= ? and " + EcalendarTableData.KEY_smonth + "= ? and " + EcalendarTableData.KEY_sdate + "= ?" + ")" +
							" or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_syear + "<=?" + " and "+  EcalendarTableData.KEY_smonth + "=? ) "+
							" or (" + EcalendarTableData.KEY_cycle + "=2" + " and " + "(" +EcalendarTableData.KEY_syear + "<?" + " or "+  "(" + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " ))) " +
							" or "+"(" + EcalendarTableData.KEY_cycle+"=3)"+
						")"
						+ ")"
						+ " or " +
						// 农历
						"(" + EcalendarTableData.KEY_isNormal + "=0 " + "and " + "(" 
								+ "(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and " + EcalendarTableData.KEY_sdate + "=?" + ")"
								+ " or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_syear + "<= ?"
								+ " and "+ EcalendarTableData.KEY_smonth + "=?)" + 
								" or (" + EcalendarTableData.KEY_cycle + "=2 and " + "(" + EcalendarTableData.KEY_syear + "<=?" + " or "+  "( " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " )))"
						+ ")))"
						+" and ("+EcalendarTableData.KEY_subCatId + "<5001 or "+EcalendarTableData.KEY_subCatId+">5001)"
						, 
						new String[] { normalYear+"",normalMonth+"",normalDate+"",
								normalYear+"",normalMonth+"", 
								normalYear+"",normalYear+"",normalMonth+"",
								
								nongliYear+"",nongliMonth+"",nongliDate+"",
								nongliYear+"",nongliMonth+"",
								nongliYear+"",nongliYear+"",nongliMonth+""
								},
						null, null, null);
	}

	public Cursor getOneDayTaskOrFestivalFromEcalendarTableData(int normalYear,int normalMonth,int normalDate, int nongliYear,int nongliMonth ,int nongliDate ,int lineType){
		// Same day-matching rules as getOneDayTaskFromEcalendarTableData for a single lineType,
		// bound as the first of 17 arguments; soft deletes are excluded with flag != 7 and
		// sub_catid 5001 is not filtered.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_lineType +"= ? and " + EcalendarTableData.KEY_flag + "!=7 and " +

						"(" + "(" +
						//公历：
						EcalendarTableData.KEY_isNormal + "=1 and " + "(" + 
							"(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_syear + "= ? and " + EcalendarTableData.KEY_smonth + "= ? and " + EcalendarTableData.KEY_sdate + "= ?" + ")" +
							" or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_syear + "<=?" + " and "+  EcalendarTableData.KEY_smonth + "=? ) "+
							" or (" + EcalendarTableData.KEY_cycle + "=2" + " and " + "(" +EcalendarTableData.KEY_syear + "<?" + " or "+  "(" + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " ))) " +
							" or "+"(" + EcalendarTableData.KEY_cycle+"=3)"+
						")"
						+ ")"
						+ " or " +
						// 农历
						"(" + EcalendarTableData.KEY_isNormal + "=0 " + "and " + "(" 
								+ "(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and " + EcalendarTableData.KEY_sdate + "=?" + ")"
								+ " or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_syear + "<= ?"
								+ " and "+ EcalendarTableData.KEY_smonth + "=?)" + 
								" or (" + EcalendarTableData.KEY_cycle + "=2 and " + "(" + EcalendarTableData.KEY_syear + "<=?" + " or "+  "( " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " )))"
						+ ")))"
						, 
						new String[] { 
								lineType+"",
								normalYear+"",normalMonth+"",normalDate+"",
								normalYear+"",normalMonth+"", 
								normalYear+"",normalYear+"",normalMonth+"",
								
								nongliYear+"",nongliMonth+"",nongliDate+"",
								nongliYear+"",nongliMonth+"",
								nongliYear+"",nongliYear+"",nongliMonth+""
								},
						null, null, null);
	}
	
	public Cursor getOneDayNeedNoticeTaskFromEcalendarTableData(int normalYear,int normalMonth,int normalDate, int nongliYear,int nongliMonth ,int nongliDate ){
		// Same day-matching shape, tested against the nyear/nmonth/ndate columns instead of the
		// start date, for every lineType except notes; 16 arguments, solar first.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_lineType + "!=1 and " + EcalendarTableData.KEY_flag + "!=7 and " +

						"(" + "(" +
						//公历：
						EcalendarTableData.KEY_isNormal + "=1 and " + "(" + 
							"(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_nyear + "= ? and " + EcalendarTableData.KEY_nmonth + "= ? and " + EcalendarTableData.KEY_ndate + "= ?" + ")" +
							" or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_nyear + "<=?" + " and "+  EcalendarTableData.KEY_nmonth + "=? ) "+
							" or (" + EcalendarTableData.KEY_cycle + "=2" + " and " + "(" +EcalendarTableData.KEY_nyear + "<?" + " or "+  "(" + EcalendarTableData.KEY_nyear + "=? and " + EcalendarTableData.KEY_nmonth+"<=?" + " ))) " +
							" or "+"(" + EcalendarTableData.KEY_cycle+"=3)"+
						")"
						+ ")"
						+ " or " +
						// 农历
						"(" + EcalendarTableData.KEY_isNormal + "=0 " + "and " + "(" 
								+ "(" + EcalendarTableData.KEY_cycle + "=0 and " + EcalendarTableData.KEY_nyear + "=? and " + EcalendarTableData.KEY_nmonth + "=? and " + EcalendarTableData.KEY_ndate + "=?" + ")"
								+ " or (" + EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_nyear + "<= ?"
								+ " and "+ EcalendarTableData.KEY_nmonth + "=?)" + 
								" or (" + EcalendarTableData.KEY_cycle + "=2 and " + "(" + EcalendarTableData.KEY_nyear + "<=?" + " or "+  "( " + EcalendarTableData.KEY_nyear + "=? and " + EcalendarTableData.KEY_nmonth+"<=?" + " )))"
						+ ")))"
						, 
						new String[] { 
							    normalYear+"",normalMonth+"", normalDate+"", 
								normalYear+"",normalMonth+"", 
								normalYear+"",normalYear+"",normalMonth+"",
								
								nongliYear+"",nongliMonth+"",nongliDate+"",
								nongliYear+"",nongliMonth+"",
								nongliYear+"",nongliYear+"",nongliMonth+""
								},
						null, null, null);
		
	}
	
	/**
	 * 得到一个月的数据（包括备忘，计划，节日，提醒等）
	 * @param ny 公历年份
	 * @param nm 公历月份
	 * @param ny1 农历年份1
	 * @param nm1 农历月份1
	 * @param ny2 农历年份2
	 * @param nm2 农历月份2
	 * @return
	 */
	public Cursor getOneMonthAllDataFromEcalendarTableData(int ny,int nm,int ny1 ,int nm1,int ny2,int nm2) {//只包括循环周期，不包括循环次数（多少次之后无效）
		// One month of entries: solar rows match on the solar year and month, lunar rows against
		// two lunar year/month pairs (ny1/nm1 and ny2/nm2), each tested separately. The 21
		// arguments run 7 solar, then the lunar cycle 0, cycle 1 and cycle 2 groups; solar cycle 2
		// or above counts as started when its start is no later than this month.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_lineType + ">0 and " + EcalendarTableData.KEY_flag + "<7 and " +
						"(("+ // 公历头：

								"(" + EcalendarTableData.KEY_isNormal + "=1 and " + 			// 是否农历=1：公历：
								"(" + "(ifnull(" + EcalendarTableData.KEY_cycle + ",0)=0 and " + EcalendarTableData.KEY_syear + "= ? and " + EcalendarTableData.KEY_smonth + "= ?)" + // 不循环; notes and todos leave cycle empty
								" or ("  +EcalendarTableData.KEY_cycle + "=1 and " + EcalendarTableData.KEY_syear + "<=?" + " and "+  EcalendarTableData.KEY_smonth + "=? ) " +
								" or (" + EcalendarTableData.KEY_cycle +">=2 and " + "(" +EcalendarTableData.KEY_syear + "<?" + " or "+  "(" + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " )" + ")" + ")" + ")" + 
								")" +")" + " or " +

								// 农历头
								"(" + EcalendarTableData.KEY_isNormal + "=0 and " + 
								"(" + "(" + EcalendarTableData.KEY_cycle + "=0 and (" + "(" + EcalendarTableData.KEY_syear + "= ? and " + EcalendarTableData.KEY_smonth + "= ?)" 
								+ " or "+ "(" + EcalendarTableData.KEY_syear + "= ? and " + EcalendarTableData.KEY_smonth + "= ?)"+ ")" + ")"

								+" or ("+EcalendarTableData.KEY_cycle + "=1 and " + "("+ "("+ EcalendarTableData.KEY_syear + "<=?"+" and "+EcalendarTableData.KEY_smonth+"="+"?"+")"
								+" or ("+ EcalendarTableData.KEY_syear + "<=?"+" and "+EcalendarTableData.KEY_smonth+"="+"?"+")"+ ")"+")"

								+" or (" + EcalendarTableData.KEY_cycle + "=2 and " 
								+ "("
								+ "( " + EcalendarTableData.KEY_syear + "<?" + " or "+  "( " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " )"
								+ ")"
								+" or "
								+ "( " + EcalendarTableData.KEY_syear + "<?" + " or "+  "( " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth+"<=?" + " )"
								+ ")"
								+ ")"	+")))" + ")",

						new String[] { ny + "", nm + "",ny + "",nm+"",
						ny + "", ny + "", nm + "",
						
						// 农历
						ny1+"",nm1+"",ny2+"",nm2+"",
						ny1+"",nm1+"",ny2+"",nm2+"",
						ny1+"",ny1+"",nm1+"",
						ny2+"",ny2+"",nm2+"",
				}, null, null, null);
	}
	
	/**
	 * 得到一个月的计划数据
	 * @param ny 公历年份
	 * @param nm 公历月份
	 * @param ny1 农历年份1
	 * @param nm1 农历月份1
	 * @param ny2 农历年份2
	 * @param nm2 农历月份2
	 * @return
	 */
	public Cursor getOneMonthEventFromEcalendarTableData(int ny,int nm,int ny1 ,int nm1,int ny2,int nm2) {//只包括循环周期，不包括循环次数（多少次之后无效）
		// Plans only (lineType 3 or 8), soft deletes excluded; same month rules as
		// getOneMonthAllDataFromEcalendarTableData except solar cycles 3, 4 and 5 always match and
		// only cycle 2 gets the started-by check. The 21 arguments keep the same order.
		return mDb
				.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_lineType + " IN (3,8) AND " + EcalendarTableData.KEY_flag + "!=7 AND " +
						"(("+ // 公历头：

								EcalendarTableData.KEY_isNormal + "=1 AND " + 			// 是否农历=1：公历：
								"(" + "(" + EcalendarTableData.KEY_cycle + "=0 AND " + EcalendarTableData.KEY_syear + "= ? AND " + EcalendarTableData.KEY_smonth + "= ?)" + // 不循环
								" OR ("  +EcalendarTableData.KEY_cycle + "=1 AND " + EcalendarTableData.KEY_syear + "<=?" + " AND "+  EcalendarTableData.KEY_smonth + "=? ) " +
								" OR (" + EcalendarTableData.KEY_cycle +"=2 AND " + "(" +EcalendarTableData.KEY_syear + "<?" + " OR"+  "(" + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth+"<=?" + ")" + ")" + ")" +
								" OR (" + EcalendarTableData.KEY_cycle + "=3)" + " OR(" + EcalendarTableData.KEY_cycle + "=4)" + " OR(" + EcalendarTableData.KEY_cycle + "=5) " +
								"))" + " OR " +

								// 农历头
								"(" + EcalendarTableData.KEY_isNormal + "=0 AND " + 
								"(" + "(" + EcalendarTableData.KEY_cycle + "=0 AND (" + "(" + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth + "=?)" 
								+ " OR "+ "(" + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth + "=?)"+ ")" + ")"

								+" OR ("+EcalendarTableData.KEY_cycle + "=1 AND " + "("+ "("+ EcalendarTableData.KEY_syear + "<=?"+" AND "+EcalendarTableData.KEY_smonth+"="+"?"+")"
								+" OR ("+ EcalendarTableData.KEY_syear + "<=?"+" AND "+EcalendarTableData.KEY_smonth+"="+"?"+")"+ ")"+")"

								+" OR (" + EcalendarTableData.KEY_cycle + "=2 AND " 
								+ "("
								+ "(" + EcalendarTableData.KEY_syear + "<?" + " OR "+  "(" + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth+"<=?" + ")"
								+ ")"
								+" OR "
								+ "(" + EcalendarTableData.KEY_syear + "<?" + " OR "+  "(" + EcalendarTableData.KEY_syear + "=? AND " + EcalendarTableData.KEY_smonth+"<=?" + ")"
								+ ")"
								+ ")" + ")"
								+ ")))",

								new String[] { ny + "", nm + "",ny + "",nm+"",
								ny + "", ny + "", nm + "",

								// 农历
								ny1+"",nm1+"",ny2+"",nm2+"",
								ny1+"",nm1+"",ny2+"",nm2+"",
								ny1+"",ny1+"",nm1+"",
								ny2+"",ny2+"",nm2+"",
				}, null, null, null);
	}
	
	/**
	 * 判断该data是否在共享类别里
	 * @param dataLocalId
	 * @return
	 */
	public boolean getIsOneDataInTeamShareGroup(int dataLocalId){
		// Reads the entry's catId; a missing row leaves -1 and the method returns false.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_catId}, EcalendarTableData.KEY_id + "=?", new String[]{dataLocalId + ""}, null, null, null);
		int catId = -1;
		if(mCursor != null){
			if(mCursor.moveToFirst()){
				catId = mCursor.getInt(0);
			}
			mCursor.close();
		}
		// Only a positive catId can point to a group row; catId -1 is the default category.
		if(catId > 0){
			Cursor mCursor_1 = mDb.query(EcalendarNoteBookGroup.TableName, new String[]{EcalendarNoteBookGroup.KEY_type}, EcalendarNoteBookGroup.KEY_id + "=?", new String[]{catId + ""}, null, null, null);
			int type = 0;
			if(mCursor_1 != null){
				if(mCursor_1.moveToFirst()){
					type = mCursor_1.getInt(0);
				}
				mCursor_1.close();
			}
			// Only type exactly 1 counts as shared here, although other queries treat any type of
			// 1 or higher as shared.
			return type == 1;
		}
		return false;
	}

	/*
	 * 获得所有需要同步的数据[type: 0 所有（笔记，计划+提醒，节日），1：笔记，2：计划+提醒，节日]
	 */
	public Cursor getAllNeedSynDataFromEcalendarTableData(int type) {
		Cursor mCursor;
		// type 1 returns unsynced notes; type 2 unsynced non-notes with sub_catid 1000 or higher;
		// any other value returns the union of both. Soft-deleted rows are included so deletions
		// also sync.
		if (type == 1) {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_isSyn + "=? and " + EcalendarTableData.KEY_lineType + "=?", new String[] { 0 + "", 1 + "" }, null,
					null, null);
		} else if (type == 2) {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_isSyn + "=? and " + EcalendarTableData.KEY_lineType + "!=? and " + EcalendarTableData.KEY_subCatId
					+ ">=?", new String[] { 0 + "", 1 + "", 1000 + "" }, null, null, null);
		} else {
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_isSyn + "=? and " + "((" + EcalendarTableData.KEY_lineType + "=?) or (" + EcalendarTableData.KEY_lineType
					+ "!=? and " + EcalendarTableData.KEY_subCatId + ">=?))", new String[] { 0 + "", 1 + "", 1 + "", 1000 + "" }, null, null, null);
		}
		return mCursor;
	}

	/**
	 * 同步结果返回之后刷新本地对应的数据
	 * @param stbb
	 * @return
	 */
	public int updateDataToEcalendarTableDataBySynResult(SynTongBuBean stbb){
		// Returned to the caller: 0 means no reminder reset, 1 means the updated reminder must be
		// reset, 2 means it was deleted.
		int flag = 0;// 0代表不用重置提醒，1代表只用重置修改中的提醒，2代表只需要删除该提醒
		// A non-empty uuid is the local id of a row just created on the server: the server id
		// becomes its sid with isSyn 1 and the server tx, and 0 is returned.
		if (!stbb.uuid.equals("")) {// 新增一条数据返回的sid
			ContentValues cv = new ContentValues();
			cv.put(EcalendarTableData.KEY_sid, stbb.id);
			cv.put(EcalendarTableData.KEY_isSyn, 1);
			cv.put(EcalendarTableData.KEY_tx, stbb.tx);
			mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?", new String[] { stbb.uuid });
		} else if (stbb.act.equals("D")) {// 删除，把数据彻底删除
			// Alarms are cancelled before the delete, because removeAlarmManagerWhenSyn looks up
			// the local id by sid and would find nothing afterwards; an empty sub_catId falls back
			// to catId as the category.
			if (!stbb.type.equals("NOTE")) {// 删除对应的提醒
				removeAlarmManagerWhenSyn(Integer.valueOf(TextUtils.isEmpty(stbb.sub_catId) ? stbb.catId : stbb.sub_catId),stbb.id, 2);
			}
			mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_sid  + " like ?", new String[] { stbb.id });
			flag = 2;
		} else {
			try {
				// Parses catId first, so a non-numeric catId throws here and the catch leaves the
				// row unchanged.
				long catid = Long.valueOf(stbb.catId);
				EcalendarTableDataBean etb = new EcalendarTableDataBean();
				etb.sid = stbb.id;
				etb.isSyn = 1;
				etb.tx = stbb.tx;	
				
				// "A" (created on the server) gives flag 5; any other act is treated as a
				// modification with flag 6.
				if(stbb.act.equals("A"))//创建数据		
					etb.flag = 5;
				else//修改数据（更新数据）
					etb.flag = 6;
				
				// Non-note results without a sub_catId carry their category in catId, so it moves
				// to sub_catId and catId becomes -1. Example: type "EVENT" with catId "8001" and
				// no sub_catId ends as catId -1, sub_catId 8001 and lineType 8.
				if(!stbb.type.equals("NOTE") && TextUtils.isEmpty(stbb.sub_catId)){
					stbb.sub_catId = stbb.catId;
					stbb.catId = -1+"";
					catid = -1;
				}
				
				// A positive server catId is a group sid and is mapped to the local group id; an
				// unknown sid maps to -1.
				if (catid > 0) {
					etb.catId = getoneNoteBookGroupIddbySid(stbb.catId);
				} else etb.catId = -1;
				etb.sub_catId = Integer.valueOf(stbb.sub_catId);
				if(stbb.type.equals("NOTE")){
					etb.lineType = 1;
				}else if(stbb.type.equals("FESTIVAL")){
					etb.lineType = 2;
				}else if(stbb.type.equals("EVENT")){
					// Plans in sub_catid 8001 are stored with lineType 8, every other plan with
					// lineType 3; an unknown type leaves lineType at the bean's default.
					etb.lineType = etb.sub_catId == 8001 ? 8 : 3;
				}else if(stbb.type.equals("TODO")){
					etb.lineType = 4;
				}else if(stbb.type.equals("ALERT")){
					etb.lineType = 5;
				}
				etb.formatVersionCode = stbb.formatVersionCode;
				
				ContentValues cv = new ContentValues();
				cv.put(EcalendarTableData.KEY_sid, etb.sid);
				cv.put(EcalendarTableData.KEY_flag, etb.flag);
				cv.put(EcalendarTableData.KEY_isSyn, etb.isSyn);
				cv.put(EcalendarTableData.KEY_tx, etb.tx);
				cv.put(EcalendarTableData.KEY_lineType, etb.lineType);
				
				// Without content only sid, flag, isSyn, tx and lineType are written, so existing
				// fields stay as they are; with content every field is replaced and missing JSON
				// keys fall back to 0 or "".
				if(stbb.content != null && !stbb.content.equals("")){
					JSONObject o = new JSONObject(stbb.content);		
					etb.title = o.has("title")?o.getString("title"):"";
					etb.note = o.has("note")?o.getString("note"):"";
					etb.isRing = o.has("isRing")?o.getInt("isRing"):0;
					etb.ring = o.has("ring")?o.getString("ring"):"";
					etb.isNormal = o.has("isNormal")?o.getInt("isNormal"):0;
					etb.syear = o.has("syear")?o.getInt("syear"):0;
					etb.smonth = o.has("smonth")?o.getInt("smonth"):0;
					etb.sdate = o.has("sdate")?o.getInt("sdate"):0;
					etb.shour = o.has("shour")?o.getInt("shour"):0;
					etb.sminute = o.has("sminute")?o.getInt("sminute"):0;
					etb.nyear = o.has("nyear")?o.getInt("nyear"):0;
					etb.nmonth = o.has("nmonth")?o.getInt("nmonth"):0;
					etb.ndate = o.has("ndate")?o.getInt("ndate"):0;
					etb.nhour = o.has("nhour")?o.getInt("nhour"):0;
					etb.nminute = o.has("nminute")?o.getInt("nminute"):0;
					etb.advance = o.has("advance")?o.getLong("advance"):0;
					etb.cycle = o.has("cycle")?o.getInt("cycle"):0;
					etb.cycleWeek = o.has("cycleWeek")?o.getInt("cycleWeek"):0;
					etb.data = o.has("data")?o.getString("data"):"";
					etb.otherData = o.has("otherData")?o.getString("otherData"):"";
					etb.time = o.has("time")?o.getLong("time"):0;
					
					// Runs the bean's own conversion on the parsed fields before they are copied
					// into the values.
					etb.formatVersion1TodoData();//更新
					
					cv.put(EcalendarTableData.KEY_title, etb.title);
					cv.put(EcalendarTableData.KEY_note, etb.note);
					cv.put(EcalendarTableData.KEY_catId, etb.catId);
					cv.put(EcalendarTableData.KEY_isRing, etb.isRing);
					cv.put(EcalendarTableData.KEY_ring, etb.ring);
					cv.put(EcalendarTableData.KEY_isNormal, etb.isNormal);
					cv.put(EcalendarTableData.KEY_syear, etb.syear);
					cv.put(EcalendarTableData.KEY_smonth, etb.smonth);
					cv.put(EcalendarTableData.KEY_sdate, etb.sdate);
					cv.put(EcalendarTableData.KEY_shour, etb.shour);
					cv.put(EcalendarTableData.KEY_sminute, etb.sminute);
					cv.put(EcalendarTableData.KEY_nyear, etb.nyear);
					cv.put(EcalendarTableData.KEY_nmonth, etb.nmonth);
					cv.put(EcalendarTableData.KEY_ndate, etb.ndate);
					cv.put(EcalendarTableData.KEY_nhour, etb.nhour);
					cv.put(EcalendarTableData.KEY_nminute, etb.nminute);
					cv.put(EcalendarTableData.KEY_advance, etb.advance);
					cv.put(EcalendarTableData.KEY_cycle, etb.cycle);
					cv.put(EcalendarTableData.KEY_cycleweek, etb.cycleWeek);
					cv.put(EcalendarTableData.KEY_data, etb.data);
					cv.put(EcalendarTableData.KEY_otherData, etb.otherData);
					cv.put(EcalendarTableData.KEY_time, etb.time);
					cv.put(EcalendarTableData.KEY_subCatId, etb.sub_catId);
					cv.put(EcalendarTableData.KEY_formatVersionCode, etb.formatVersionCode);
					
					flag = 1;
					notifyObserver();
				} else {
					flag = 0;
				}
				
				// Matches the existing row by sid with LIKE; zero rows changed means the server
				// entry is new locally and is inserted.
				int count = mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_sid + " like ?", new String[] { etb.sid });
				if(count <= 0)
					mDb.insert(EcalendarTableData.TableName, null, cv);

				// Alarms are reset only when an existing local row changed and it is not a note;
				// with flag 0 removeAlarmManagerWhenSyn returns without doing anything.
				if (count > 0 && !stbb.type.equals("NOTE")) {// 不是笔记数据，需要重置提醒
					removeAlarmManagerWhenSyn(etb.sub_catId,stbb.id, flag);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return flag;
	}
	
	/*
	 * 通过sid,flag,catid清除掉alarm中的提醒
	 */
	/** Cancels the AlarmManager broadcast of the action with request code id. */
	private static void cancelPendingBroadcast(Context c, String action, int id) {
		// Rebuilds a PendingIntent from only the action and request code; AlarmManager.cancel
		// matches an alarm only when both agree with the intent used when it was scheduled.
		android.app.AlarmManager am = (android.app.AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(c, id, new android.content.Intent(action), 0);
		if (am != null) {
			am.cancel(pi);
		}
	}

	/**
	 * Cancels alarms for the row with this sid; flag 0 or an empty sid does nothing, and both flag
	 * 1 and flag 2 lead to cancellation.
	 */
	private void removeAlarmManagerWhenSyn(int cat_id, String sid, int flag) {
		if (flag == 0)
			return;
		if (TextUtils.isEmpty(sid))
			return;

		// If no row has this sid, id stays -1 and the broadcasts are cancelled with request code
		// -1.
		int id = -1;
		Cursor c = mDb.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_id }, EcalendarTableData.KEY_sid + " = ?", new String[] { sid }, null, null, null);
		if (c != null && c.moveToFirst()) {
			id = c.getInt(0);
		}
		if (c != null)
			c.close();

		// sub_catid 5001 clears the alarm state stored in otherData before cancelling its
		// broadcast; any other category above 999 only cancels the reminder broadcast, and
		// categories of 999 and below are left alone.
		if (cat_id == 5001) {
			// As AlarmsReceiver.cancelAlarm(ctx, id, true): the stored alarm state goes and the
			// pending alarm broadcast is cancelled.
			clearOneDataToEcalendarTableDataOnOtherData(id);
			cancelPendingBroadcast(mCtx, "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID", id);
		} else if (cat_id > 999) {
			// As NoticesReceiver.cancelShowNotice: the pending reminder broadcast is cancelled.
			cancelPendingBroadcast(mCtx, "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice", id);
		}
	}

	/**
	 * 通过data的id得到数据
	 * 
	 * @param ids
	 * @return [0-id,1-data]
	 */
	public Cursor getDataByIds(String ids) {
		// ids is a comma-separated list; each piece is trimmed and bound as its own placeholder.
		// Example: "3, 5" becomes the arguments ["3","5"] and the clause "id in(?,?)".
		String[] idArgs = ids.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < idArgs.length; i++) {
			idArgs[i] = idArgs[i].trim();
			marks.append(i == 0 ? "?" : ",?");
		}
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[] { EcalendarTableData.KEY_id, EcalendarTableData.KEY_data }, EcalendarTableData.KEY_id + " in(" + marks + ")", idArgs, null, null, null);
		return mCursor;
	}

	/**
	 * 根据标题、开始时间和data查询数据
	 */
	public Cursor getOneDataByTitleAndDataFromECalendarTableData(String title, int year, int month,int date, int hour, int minute, String data) {
		// title and data are matched with LIKE, so they can carry % wildcards, while the start
		// year, month, day, hour and minute must be equal.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns,
				EcalendarTableData.KEY_title + " like ? and " + EcalendarTableData.KEY_syear + "=? and " + EcalendarTableData.KEY_smonth + "=? and " + EcalendarTableData.KEY_sdate + "=? and "
						+ EcalendarTableData.KEY_shour + "=? and " + EcalendarTableData.KEY_sminute + "=? and " + EcalendarTableData.KEY_data + " like ? ", new String[] { title, year + "", month + "",
						date + "", hour + "", minute + "", data }, null, null, null);
		return mCursor;
	}
	
	/*
	 * 获得指定分组下笔记、计划、提醒、待办的总数量与未同步数量
	 * 未同步包括：未删除且isSyn=0，或已有sid且flag=7
	 */
	public int[] getAllDataCountAndUnSynCount(String catIds) {
		// catIds is pasted unquoted into IN (...), so the caller must pass a ready list such as
		// "1,2,-1".
		String selection;
		String[] selectionArgs;

		// 备忘录总数量
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=?" + " AND " + EcalendarTableData.KEY_flag + "!=? ";
		selectionArgs = new String[] { 1 + "", 7 + "" };
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag }, selection, selectionArgs, null, null, null, null);

		int noteCount = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		// 备忘录未同步到服务器的数量
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=?" + " and (" + "(" + EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_isSyn + "=?" + ") OR ("
				+ EcalendarTableData.KEY_sid + "!=''" + " AND " + EcalendarTableData.KEY_flag + "=?" + ")" + ")";
		selectionArgs = new String[] { 1 + "", 7 + "", "0", 7 + "" };
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag, EcalendarTableData.KEY_isSyn}, selection, selectionArgs, null, null, null, null);

		int noteCountUnSyn = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		/*
		 * 待办总数量
		 */
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_flag + "!=? ";
		selectionArgs = new String[] { 4 + "", 7 + "" };
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag }, selection, selectionArgs, null, null, null, null);

		int todoCount = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		/*
		 * 待办未同步数量
		 */
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=?" + " and (" + "(" + EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_isSyn + "=?" + ") OR ("
				+ EcalendarTableData.KEY_sid + "!=''" + " AND " + EcalendarTableData.KEY_flag + "=?" + ")" + ")";
		selectionArgs = new String[] { 4 + "", 7 + "", "0", 7 + "" };
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag, EcalendarTableData.KEY_isSyn }, selection, selectionArgs, null, null, null, null);
		
		int todoCountUnSyn = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();
		
		
		/*
		 * 计划总数量
		 */
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_flag + "!=? ";
		selectionArgs = new String[] { 3 + "", 7 + "" };
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag }, selection, selectionArgs, null, null, null, null);

		int taskCount = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		/*
		 * 计划未同步数量
		 */
		selection = "catId IN (" + catIds + " ) AND " + EcalendarTableData.KEY_lineType + "=?" + " AND (" + "(" + EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_isSyn + "=?" + ") OR ("
				+ EcalendarTableData.KEY_sid + "!=''" + " AND " + EcalendarTableData.KEY_flag + "=?" + ")" + ")";
		selectionArgs = new String[] { 3 + "", 7 + "", "0", 7 + "" };
		
		mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_catId,EcalendarTableData.KEY_lineType,EcalendarTableData.KEY_flag,EcalendarTableData.KEY_isSyn,EcalendarTableData.KEY_sid},
				selection, selectionArgs, null, null, null, null);
		
		int taskCountUnSyn = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		/*
		 * 重要日子总数量（提醒）
		 */
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag, EcalendarTableData.KEY_subCatId }, "catId IN (" + catIds + " ) AND (" + EcalendarTableData.KEY_lineType + "=? AND " + EcalendarTableData.KEY_flag + "!=? )" +
				" OR " + "(" + "("+EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=? ) AND " + EcalendarTableData.KEY_flag +"!=? " + ")", 
				new String[] { 5 + "", 7 + "", 1003+"", 1004+"", 1005+"" ,7+""}, null, null, null);
		
		int noticeCount = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		/*
		 * 重要日子未同步数量
		 */
		mCursor = mDb.query(EcalendarTableData.TableName, new String[] {EcalendarTableData.KEY_catId, EcalendarTableData.KEY_lineType, EcalendarTableData.KEY_flag, EcalendarTableData.KEY_isSyn, EcalendarTableData.KEY_sid, EcalendarTableData.KEY_subCatId }, "catId IN (" + catIds + " ) AND " +
				"(" + EcalendarTableData.KEY_lineType + "=? AND " + "((" + EcalendarTableData.KEY_flag + "!=? AND " + EcalendarTableData.KEY_isSyn + "=?) OR (" + EcalendarTableData.KEY_sid + "!=''" + " AND " + EcalendarTableData.KEY_flag + "=?))" +")" 
				+ " OR " + "("+EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=? OR " + EcalendarTableData.KEY_subCatId + "=? ) AND ((" + EcalendarTableData.KEY_isSyn + "=? AND " + EcalendarTableData.KEY_flag + "!=?) OR (" + EcalendarTableData.KEY_sid + "!=''" + " AND " + EcalendarTableData.KEY_flag + "=?))",
				new String[] { 5 + "", 7 + "", 0 + "", 7 + "", 1003+"", 1004+"", 1005+"" ,0 + "",7+"", 7+""}, null, null, null);
		
		int noticeCountUnSyn = mCursor.getCount();
		if (mCursor != null)
			mCursor.close();

		return new int[] { noteCount, noteCountUnSyn, taskCount, taskCountUnSyn, noticeCount, noticeCountUnSyn,todoCount,todoCountUnSyn };
	}
	
	public int getAllDataUnSynCount(){
		// Counts every live (flag < 7) unsynced row of any lineType above 0, except sub_catid 998
		// and 999.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_id}, "("+ EcalendarTableData.KEY_lineType+">0" + " AND (" + EcalendarTableData.KEY_subCatId+">999" + " OR " + EcalendarTableData.KEY_subCatId +"<998)) AND " + EcalendarTableData.KEY_isSyn + "=0 AND " + EcalendarTableData.KEY_flag + "<7 " , null, null, null, null);
		int temp = mCursor.getCount();
		if(mCursor != null)
			mCursor.close();
		return temp;
	}
	/**
	 * 事务开始
	 */
	public void beginTransaction(){
		// Callers use the usual SQLite order: beginTransaction, the writes,
		// setTransactionSuccessful, then endTransaction in a finally block; without the success
		// call, endTransaction rolls every write back.
		mDb.beginTransaction();
	}
	/**
	 * 事务设置成功
	 */
	public void setTransactionSuccessful(){
		mDb.setTransactionSuccessful();
	}
	/**
	 * 事务结束
	 */
	public void endTransaction(){
		mDb.endTransaction();
	}
	/**
	 * 通知所有的观察者数据更新
	 */
	public void notifyObserver() {
		// Goes through the static instance; setChanged must precede notifyObservers or no observer
		// is called, and every observer receives the string "changed".
		dBManagerInstance.setChanged();
		dBManagerInstance.notifyObservers("changed");
	}
	/**
	 * 获得所有闹钟数据
	 * @return
	 */
	public Cursor getAllAlarmFromEcalendarTableData(){
		// All alarm rows (sub_catid 5001), including soft-deleted ones.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, EcalendarTableData.KEY_subCatId + "=?", new String[]{5001+""}, null, null, null);
		return mCursor;
	}
	
	/**
	 * 更新otherData
	 * @param id
	 * @param otherData
	 * @return
	 */
	public long updateOneDataToEcalendarTableDataOnOtherData(int id,String otherData){
		// Replaces otherData for the row with that id without changing its sync markers or
		// notifying observers.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_otherData, otherData);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?",
				new String[] {id + "" });
	}
	
	/**
	 * 根据sid更新otherData
	 * @param sid
	 * @param otherData
	 * @return
	 */
	public long updateOneDataToEcalendarTableDataOnOtherDataBySid(String sid,String otherData){
		// Same replacement keyed by sid, so every row carrying this sid is changed.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_otherData, otherData);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_sid + "=?",
				new String[] {sid + "" });
	}
	
	/**
	 * 清除闹钟数据
	 * @param id
	 * @return
	 */
	public long clearOneDataToEcalendarTableDataOnOtherData(int id) {
		// Reads the row's otherData, rebuilds it through getOtherDataContent2Save with "0" and 0,
		// and writes the result back; a missing row leaves otherdata empty and the update changes
		// 0 rows.
		Cursor mCursor = mDb.query(EcalendarTableData.TableName, new String[]{EcalendarTableData.KEY_otherData}, EcalendarTableData.KEY_id + "=?", new String[]{id + ""}, null, null, null);
		String otherdata = "";
		if(mCursor != null){
			if(mCursor.moveToFirst()){
				otherdata  = mCursor.getString(0);
				otherdata = EcalendarTableDataBean.getOtherDataContent2Save("0", otherdata,0);
			}
		}
		if(mCursor != null) mCursor.close();
		return updateOneDataToEcalendarTableDataOnOtherData(id, otherdata);
	}
	/**
	 * 更新数据的flag和isSyn
	 */
	public long updateOneDataToEcalendarTableDataLight(int id, int flag, int isSyn) {
		// Same statement as the four-argument overload but without notifying observers.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_flag, flag);
		cv.put(EcalendarTableData.KEY_isSyn, isSyn);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?",
				new String[] { id + "" });
	}
	public Cursor getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataByNdata(int nnyear, int nnmonth, int nndate, int ncyear, int cmonth_nongli, int cdate_nongli,boolean isNeedExceptAlarm) {
		// Finds live non-note entries due on one day by their n* date columns; isNeedExceptAlarm
		// adds a clause that drops sub_catid 5001.
		StringBuffer strSelection = new StringBuffer();
		
		strSelection.append("(");
		strSelection.append("lineType>1 AND flag<7 AND ");
		strSelection.append(isNeedExceptAlarm?"(sub_catid<5001 OR sub_catid>5001) AND ":"");
		
		// Solar rules: cycle 0 needs the exact date; cycle 1 the same month; cycles 2 and 4 a
		// start no later than this month; cycles 3, 5 and 6 only that start bound. For cycles 1, 2
		// and 4 a day of 28 or less must equal the given day while days above 28 always pass.
		// Example: given day 15, ndate 15 and 29 match, ndate 10 does not.
		String isNormalSqlGongli = "isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6) AND (nyear< ? OR (nyear= ? AND nmonth<= ?))))";
		// Lunar rules: a day under 30 must equal the given day, while day 30 always passes; cycle
		// 2 uses a strict year bound and cycle 3 has no day check.
		String isNormalSqlNongli = "isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=3 AND (nyear< ? OR (nyear= ? AND nmonth<= ?))))";
		strSelection.append("(" + isNormalSqlGongli + " OR " + isNormalSqlNongli + ")");
		
		strSelection.append(")");
		
		// 26 arguments: 13 solar (3 exact date, 3 for cycle 1, 4 for cycles 2/4, 3 for the start
		// bound), then the same 13 for the lunar part.
		return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, strSelection.toString(), new String[] {
				// 公历
				nnyear + "",nnmonth + "", nndate + "",
				nnyear + "",nnmonth + "", nndate + "",
				nnyear+ "",nnyear + "",nnmonth + "", nndate + "",
				nnyear +"",nnyear +"",nnmonth + "",
				
				// 农历
				ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear+ "",ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear +"",ncyear +"",cmonth_nongli + "" },
				null, null, null);
	}
	/**
	 * 按开始日期获取指定日期需要提醒的数据
	 * @param nnyear 公历年
	 * @param nnmonth 公历月
	 * @param nndate 公历日
	 * @param ncyear 农历年
	 * @param cmonth_nongli 农历月
	 * @param cdate_nongli 农历日
	 * @param isNeedExceptAlarm 是否排除闹钟
	 * @return
	 */
	public Cursor getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataBySdata(int nnyear, int nnmonth, int nndate, int ncyear, int cmonth_nongli, int cdate_nongli,boolean isNeedExceptAlarm) {
		// Same query as the Ndata variant but on the start columns syear/smonth/sdate; the
		// argument order is identical.
		StringBuffer strSelection = new StringBuffer();
		
		strSelection.append("(");
		strSelection.append("lineType>1 and flag<7 and");
		strSelection.append(isNeedExceptAlarm?"(sub_catid<5001 or sub_catid>5001) and ":"");
		
		String isNormalSqlGongli = "isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) OR (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=2 or cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=3 or cycle=5 or cycle=6) and (syear< ? or (syear= ? and smonth<= ?))))";
		String isNormalSqlNongli = "isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=3 and (syear< ? or (syear= ? and smonth<= ?))))";
		strSelection.append("(" + isNormalSqlGongli + " or " + isNormalSqlNongli + ")");
		
		strSelection.append(")");
		
		return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, strSelection.toString(), new String[] {
				// 公历
				nnyear + "",nnmonth + "", nndate + "",
				nnyear + "",nnmonth + "", nndate + "",
				nnyear+ "",nnyear + "",nnmonth + "", nndate + "",
				nnyear +"",nnyear +"",nnmonth + "",
				
				// 农历
				ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear+ "",ncyear + "",cmonth_nongli + "", cdate_nongli + "",
				ncyear +"",ncyear +"",cmonth_nongli + "" },
				null, null, null);
	}
	
	/**
	 * 搜索所有笔记+计划+提醒data[只包括name+note字段]
	 * @param pageNum 页码数，小于1时不分页
	 * @return
	 */
	public Cursor searchAllDataFromEcalendarTableDataByPage(String searchKey, int pageNum) {
		String selection;
		String[] selectionArgs;
		// A null or empty key returns every live row of any kind; otherwise title or note must
		// contain the key, and any % or _ in it also acts as a wildcard.
		if (searchKey==null || searchKey.equals("")) {// 全搜索，或空搜索
			selection = EcalendarTableData.KEY_flag + "!=7 ";
			selectionArgs = null;
		} else {
			selection = EcalendarTableData.KEY_flag + "!=7 and ( " + EcalendarTableData.KEY_title + " like ? or " + EcalendarTableData.KEY_note + " like ? )";
			selectionArgs = new String[] {  "%"+searchKey+"%","%"+searchKey+"%" };
		}
		int pagesize = 20;// 默认数据size
		// Pages of 20 with the same rule as the other paged queries: pageNum 2 gives "20,20", and
		// below 1 the whole result set is returned.
		int startIndex = (pageNum - 1) * pagesize;

		if (startIndex < 0) {
			startIndex = 0;
		}
		Cursor c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null,
				EcalendarTableData.KEY_time + " desc",pageNum >=1 ?  startIndex + "," + pagesize :null);
		return c;
	}
	
	/**
	 * 搜索某个类型所有数据[只包括name+note字段]
	 * @param pageNum 页码数，小于1时不分页
	 * @return
	 */
	public Cursor searchAllTaskOrNoteFromEcalendarTableDataByPage(int lineType, String searchKey, int pageNum) {
		String selection;
		String[] selectionArgs;
		if (searchKey==null || searchKey.equals("")) {// 全搜索，或空搜索
			// Same search restricted to one lineType, bound as the first argument.
			selection = EcalendarTableData.KEY_flag + "!=7 and " +EcalendarTableData.KEY_lineType + "=? ";
			selectionArgs = new String[]{lineType + ""};
		} else {
			selection = EcalendarTableData.KEY_flag + "!=7 and " + EcalendarTableData.KEY_lineType + "=? " + " and ( " + EcalendarTableData.KEY_title + " like ? or " + EcalendarTableData.KEY_note + " like ? )";
			selectionArgs = new String[] { lineType + "", "%"+searchKey+"%","%"+searchKey+"%" };
		}
		int pagesize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pagesize;

		if (startIndex < 0) {
			startIndex = 0;
		}
		Cursor c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null,
				EcalendarTableData.KEY_time + " desc",pageNum >=1 ?  startIndex + "," + pagesize :null);
		return c;
	}
	
	/**
	 * 搜索某个类型所有未同步数据
	 * @param pageNum 页码数，小于1时不分页
	 * @return
	 */
	public Cursor searchUnSyncDataFromEcalendarTableDataByPage(int lineType, int lineType_2,int pageNum) {
		String selection;
		String[] selectionArgs;
		Cursor c;
		
		// One lineType when only the first is set; two lineTypes, restricted to sub_catid above
		// 999, when both are set; every unsynced row when lineType is -1. Soft-deleted rows are
		// included.
		if (lineType!=-1 && lineType_2==-1) {// 单一类型
			selection =   EcalendarTableData.KEY_isSyn+"=0"+ " and " +EcalendarTableData.KEY_lineType + "=? ";
			selectionArgs = new String[]{lineType + ""};
		} else if(lineType!=-1 && lineType_2!=-1) {// 两种类型
			selection =   EcalendarTableData.KEY_isSyn+"=0"+ " and ( " +EcalendarTableData.KEY_lineType + "=? or "+ EcalendarTableData.KEY_lineType + "=? ) AND "+ EcalendarTableData.KEY_subCatId+" > 999" ;
			selectionArgs = new String[]{lineType + "", lineType_2 + ""};
		} else {
			selection = EcalendarTableData.KEY_isSyn+"=0 ";
			selectionArgs = null;
		}
		
		int pageSize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		c = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, selection, selectionArgs, null, null,
				EcalendarTableData.KEY_time + " desc",pageNum >=1 ?  startIndex + "," + pageSize :null);
		return c;
	}
	
	/**
	 * 储存要上传的图片
	 * @param bean
	 */
	public void inserOneDataToUploadImage(UploadNoteBean bean){
		ContentValues cv= new ContentValues();
		// Always inserts, so the same path queued twice gets two rows; getOneDataFromUploadImage
		// then returns both.
		cv.put(UploadImage.KEY_imagepath, bean.imagePath);
		cv.put(UploadImage.KEY_flag, bean.flag);
		cv.put(UploadImage.KEY_neturl, bean.neturl);
		cv.put(UploadImage.KEY_size, bean.size);
		cv.put(UploadImage.KEY_mid, bean.mid);
		mDb.insert(UploadImage.TableName, null, cv);
	}
	public Cursor getOneDataFromUploadImage(String path){
		// path is matched with LIKE, ASCII case-insensitive.
		return mDb.query(UploadImage.TableName, UploadImage.columns, UploadImage.KEY_imagepath+" like ?", new String[]{path}, null, null, null, null);
	}
	
	/**
	 * 获取指定日期的数据
	 * @param normalYear 公历年
	 * @param normalMonth 公历月
	 * @param normalDate 公历日
	 * @param nongliYear 农历年
	 * @param nongliMonth 农历月
	 * @param nongliDate 农历日
	 * @param isNeedExceptAlarm 是否排除闹钟
	 * @return
	 */
	public Cursor getOneDayAllData(int normalYear,int normalMonth,int normalDate, int nongliYear,int nongliMonth ,int nongliDate,boolean isNeedExceptAlarm){	
		// Same day rules as getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataBySdata, but
		// notes are included because the clause is lineType>0.
		StringBuffer strSelection = new StringBuffer();
		
		strSelection.append("(");
		strSelection.append("lineType>0 and flag<7 and");
		strSelection.append(isNeedExceptAlarm?"(sub_catid<5001 or sub_catid>5001) and ":"");
		
		String isNormalSqlGongli = "isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) OR (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=2 or cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=3 or cycle=5 or cycle=6) and (syear< ? or (syear= ? and smonth<= ?))))";
		String isNormalSqlNongli = "isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=3 and (syear< ? or (syear= ? and smonth<= ?))))";
		strSelection.append("(" + isNormalSqlGongli + " or " + isNormalSqlNongli + ")");
		
		strSelection.append(")");
		
		return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, strSelection.toString(), new String[] {
				// 公历
				normalYear + "",normalMonth + "", normalDate + "",
				normalYear + "",normalMonth + "", normalDate + "",
				normalYear+ "",normalYear + "",normalMonth + "", normalDate + "",
				normalYear +"",normalYear +"",normalMonth + "",
				
				// 农历
				nongliYear + "",nongliMonth + "", nongliDate + "",
				nongliYear + "",nongliMonth + "", nongliDate + "",
				nongliYear+ "",nongliYear + "",nongliMonth + "", nongliDate + "",
				nongliYear +"",nongliYear +"",nongliMonth + "" },
				null, null, null);
	}

	/*
	 * 存储搜索过的关键字
	 * 
	 * @param content 搜索的关键字
	 */
	public long insertToSearchHistory(String content) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(searchHistory.KEY_content, content);
		initialValues.put(searchHistory.KEY_time, System.currentTimeMillis());
		// Looks up an existing keyword first so a repeat search raises its count instead of adding
		// a row.
		Cursor mCursor = mDb.query(searchHistory.TableName, searchHistory.columns, searchHistory.KEY_content + " LIKE ? ", new String[] { content }, null, null, null);
		long l;
		if (mCursor != null && mCursor.getCount() > 0) {
			String count = "0";
			if (mCursor != null && mCursor.moveToFirst()) {
				count = mCursor.getString(3);
			}
			// count is stored as text; it is parsed and raised by one. Example: "2" becomes 3. The
			// update also refreshes the date.
			initialValues.put(searchHistory.KEY_count, Integer.valueOf(count) + 1);
			mCursor.close();
			// Returns the rows changed for a repeat keyword, or the new row id for a first search.
			l = mDb.update(searchHistory.TableName, initialValues, searchHistory.KEY_content + " LIKE ? ", new String[]{content});
		} else {
			initialValues.put(searchHistory.KEY_count, 1);
			mCursor.close();
			l = mDb.insert(searchHistory.TableName, null, initialValues);
		}
		return l;
	}

	/**
	 * 获取所有的搜索关键字，按搜索次数降序
	 * 
	 * @return
	 */
	public synchronized Cursor getAllSearchHistoryData() {
		// id NOT LIKE with an empty pattern keeps every row, and rows come back ordered by count
		// descending.
		Cursor mCursor = mDb.query(searchHistory.TableName, searchHistory.columns, searchHistory.KEY_ID + " NOT LIKE ? ", new String[] { "" }, null, null, searchHistory.KEY_count + " DESC ");
		return mCursor;
	}

	/**
	 * 清空搜索记录
	 */
	public void deleteSearchHistoryData() {
		// The same always-true filter deletes every history row.
		mDb.delete(searchHistory.TableName, searchHistory.KEY_ID + " NOT LIKE ? ", new String[] { "" });
	}
	
	/**
	 * 存储备份数据
	 * @param uid 用户id
	 * @param isGroup 是否为分组
	 * @param jo 备份内容
	 */
	public void insertOneData2BackupTable(String uid,boolean isGroup,String jo){
		ContentValues cv = new ContentValues();
		// Always appends a snapshot stamped with the current time; earlier snapshots for the uid
		// are kept until deleteBackupData.
		cv.put(EcalendarBackupDataTable.KEY_uid, uid);
		cv.put(EcalendarBackupDataTable.KEY_isGroup, isGroup?1:0);
		cv.put(EcalendarBackupDataTable.KEY_data, jo);
		cv.put(EcalendarBackupDataTable.KEY_time, System.currentTimeMillis());
		mDb.insert(EcalendarBackupDataTable.TableName, null, cv);
	}
	/**
	 * 通过uid获得备份内容，按时间升序
	 * @param uid
	 * @return
	 */
	public Cursor getBackupDataFromTable(String uid){
		// uid is matched with LIKE and the oldest snapshot comes first, so restoring in cursor
		// order applies snapshots oldest to newest.
		return mDb.query(EcalendarBackupDataTable.TableName, EcalendarBackupDataTable.columns, EcalendarBackupDataTable.KEY_uid+" LIKE ?", new String[]{uid}, null, null, EcalendarBackupDataTable.KEY_time+" ASC");
	}
	/**
	 * 删除指定uid的备份数据
	 * @param uid
	 */
	public void deleteBackupData(String uid) {
		// Exact match on uid, unlike the LIKE used by getBackupDataFromTable.
		mDb.delete(EcalendarBackupDataTable.TableName, EcalendarBackupDataTable.KEY_uid+"=?", new String[]{uid});
	}
	
	/**
	 * 返回所有未同步数据（自己创建的笔记本、计划、提醒）
	 * @return
	 */
	public Cursor getAllUnSynDataFromEcalendarTableData(){
		// Unsynced notes plus unsynced other entries with sub_catid above 999, soft-deleted rows
		// included.
		return mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns,
				"( " + EcalendarTableData.KEY_lineType + " != ? AND " + EcalendarTableData.KEY_isSyn + " = ? AND " + EcalendarTableData.KEY_subCatId + " > ? ) OR ( " + EcalendarTableData.KEY_lineType + " = ? AND " + EcalendarTableData.KEY_isSyn + " = ? )",
				new String[] { "1", "0", "999", "1", "0" }, null, null, null);
	}
	
	/**
	 * 老版本迁移数据 
	 * @param db
	 */
	public void convertOldDataFromPre26(SQLiteDatabase db){
		// Receives the helper's database because it runs inside onUpgrade, before open() has
		// assigned mDb.
		long now = System.currentTimeMillis();
		db.execSQL("ALTER TABLE " + EcalendarTableData.TableName + " ADD COLUMN " + EcalendarTableData.KEY_subCatId + " INTEGER;");// 添加 sub_catid字段，用来存储小类别id
		db.execSQL("ALTER TABLE " + EcalendarTableData.TableName + " ADD COLUMN " + EcalendarTableData.KEY_formatVersionCode + " INTEGER DEFAULT 19;");// 标示数据格式，旧数据统一为19
		
		StringBuilder sql = new StringBuilder();
		// Entries other than notes (lineType above 1 or 0) move their old catId into sub_catid and
		// take catId -1, the default category; notes keep their group id.
		sql.append("UPDATE ").append(EcalendarTableData.TableName).append(" SET ").append(EcalendarTableData.KEY_subCatId).append("=").append(EcalendarTableData.KEY_catId)
		.append(",").append(EcalendarTableData.KEY_catId).append("=-1").append(" WHERE ").append(EcalendarTableData.KEY_lineType).append(">1").append(" OR ").append(EcalendarTableData.KEY_lineType).append("=0;");
		db.execSQL(sql.toString());
		
		UtilsManager.println("5.0转换数据格式耗时：" + (System.currentTimeMillis() - now));
	}
	
	/**
	 * 根据分组筛选出所有的data
	 * @param catid
	 * @return
	 */
	public Cursor getAllDataByCatId(int catid,int pageNum) {
		int pageSize = 20;// 默认数据size
		// Live rows of one group, system festivals excluded, newest first; the paging rule is the
		// same as elsewhere.
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		return mDb.query(EcalendarTableData.TableName, 
				EcalendarTableData.columns, 
				EcalendarTableData.KEY_catId + " =? AND " + EcalendarTableData.KEY_flag + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? ", 
				new String[] { catid + "", 7 + "" , 999 +"", 998 + ""}, null, null, 
				EcalendarTableData.KEY_time + " DESC",
				pageNum >=1 ?  startIndex + "," + pageSize :null);
	}
	
	/**
	 * 根据分组、类型筛选数据
	 * @param catid	 -1表示所有类别
	 * @param type 0：所有，1:笔记，2：计划，3:节日和重要日子，4:待办
	 * @param pageNum
	 * @return
	 */
	public Cursor getAllDataByCatIdAndType(int catid,int type,int pageNum) {
		int pageSize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		// Each case appends its lineType test to the shared four-condition clause and its values
		// after the four shared arguments, so the placeholders and arguments stay aligned.
		// Example: type 3 adds lineType 2 or 5 with arguments 2 and 5.
		String selectionAdd;
		String[] selectionArgs;
		switch (type) {
		case 1:
			selectionAdd = "AND " + EcalendarTableData.KEY_lineType + "=?";
			selectionArgs = new String[] { catid + "", 7 + "" , 999 +"", 998 + "", 1+""};
			break;
		case 2:
			selectionAdd = "AND " + EcalendarTableData.KEY_lineType + "=?";
			selectionArgs = new String[] { catid + "", 7 + "" , 999 +"", 998 + "", 3+""};
			break;
		case 3:
			selectionAdd = "AND (" + EcalendarTableData.KEY_lineType + "=? OR " + EcalendarTableData.KEY_lineType + "=? ) ";
			selectionArgs = new String[] { catid + "", 7 + "" , 999 +"", 998 + "", 2+"", 5+""};
			break;
		case 4:
			selectionAdd = "AND " + EcalendarTableData.KEY_lineType + "=?";
			selectionArgs = new String[] { catid + "", 7 + "" , 999 +"", 998 + "", 4+""};
			break;
		case 0:
		default:
			selectionAdd = "";
			selectionArgs = new String[] { catid + "", 7 + "" , 999 +"", 998 + ""};
			break; 
		}
		return mDb.query(EcalendarTableData.TableName, 
				EcalendarTableData.columns, 
				EcalendarTableData.KEY_catId + " =? AND " + EcalendarTableData.KEY_flag + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? " + selectionAdd, 
				selectionArgs, null, null, 
				EcalendarTableData.KEY_time + " DESC",
				pageNum >=1 ?  startIndex + "," + pageSize :null);
	}
	
	/**
	 * 根据子分组筛选出所有的data
	 * @param sub_catid
	 * @return
	 */
	public Cursor getAllDataBySubCatId(int sub_catid) {
		// Live rows with the given sub_catid, newest first; the 998/999 exclusion means asking for
		// those values returns nothing.
		return mDb.query(EcalendarTableData.TableName, 
				EcalendarTableData.columns, 
				EcalendarTableData.KEY_subCatId + " =? AND " + EcalendarTableData.KEY_flag + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? ", 
				new String[] { sub_catid + "", 7 + "" , 999 +"", 998 + ""}, null, null, 
				EcalendarTableData.KEY_time + " DESC");
	}
	
	public Cursor getAllData(int pageNum) {
		int pageSize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		// Every live row except system festivals, newest first and paged.
		return mDb.query(EcalendarTableData.TableName, 
				EcalendarTableData.columns, 
				EcalendarTableData.KEY_flag + " != ? AND "+ EcalendarTableData.KEY_subCatId + " != ? AND " + EcalendarTableData.KEY_subCatId + " != ? ", new String[]{ 7 + "" , 999 +"", 998 + ""}, null, null, EcalendarTableData.KEY_time + " DESC",
				pageNum >=1 ?  startIndex + "," + pageSize :null);
	}
	
	/**
	 * 根据数据类型查询数据
	 * @param lineType
	 * @param pageNum
	 * @param inStr 排除的分类id列表
	 * @return
	 */
	public Cursor getAllDataByLinetype(int lineType,int pageNum,String inStr) {
		int pageSize = 20;// 默认数据size
		int startIndex = (pageNum - 1) * pageSize;
		if (startIndex < 0) {
			startIndex = 0;
		}
		Cursor mCursor;
		// Without inStr only lineType and the live filter apply; otherwise inStr is pasted
		// unquoted into NOT IN, so it must be a ready list such as "3,7".
		if(TextUtils.isEmpty(inStr)){
			mCursor = mDb.query(EcalendarTableData.TableName, 
					EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + " =? AND " + EcalendarTableData.KEY_flag + " != ?",
					new String[]{ lineType + "", 7 + ""}, 
					null, null, 
					EcalendarTableData.KEY_time + " DESC", 
					pageNum >=1 ?  startIndex + "," + pageSize :null);
		}else{
			mCursor = mDb.query(EcalendarTableData.TableName, 
					EcalendarTableData.columns, 
					EcalendarTableData.KEY_lineType + " =? AND " + EcalendarTableData.KEY_flag + " != ? AND " + EcalendarTableData.KEY_catId + " NOT IN (" + inStr + ")",
					new String[]{ lineType + "", 7 + ""}, 
					null, null, 
					EcalendarTableData.KEY_time + " DESC", 
					pageNum >=1 ?  startIndex + "," + pageSize :null);
		}
		return mCursor;
	}
	
	public void insertToSearchUserInfo(String uid,String data,long time){
		ContentValues contentValues = new ContentValues();
		contentValues.put(searchUserInfo.KEY_uid, uid);
		contentValues.put(searchUserInfo.KEY_data, data);
		contentValues.put(searchUserInfo.KEY_time, time);
		// Upsert keyed on uid with LIKE; an existing profile gets new data and time.
		int result = mDb.update(searchUserInfo.TableName, contentValues, searchUserInfo.KEY_uid + " LIKE ? ", new String[]{uid});
		if(result <= 0){
			mDb.insert(searchUserInfo.TableName, null, contentValues);
		}
	}
	
	/**
	 * 通过用户id得到该用户的信息
	 * @param uid
	 * @return
	 */
	public Cursor getDataFromSearchUserInfo(String uid){
		// Exact uid match, unlike the LIKE used on insert.
		Cursor mCursor = mDb.query(searchUserInfo.TableName, searchUserInfo.columns, searchUserInfo.KEY_uid+"=?", new String[]{uid}, null, null, null);
		return mCursor;
	}
	
	/**
	 * 通过用户id得到多个用户的信息
	 * @param uids
	 * @return
	 */
	public Cursor getDatasFromSearchUserInfo(String uids){
		// uids is appended straight after IN, so the caller passes the brackets and quoting, e.g.
		// "('a','b')".
		Cursor mCursor = mDb.query(searchUserInfo.TableName, searchUserInfo.columns, searchUserInfo.KEY_uid+" IN "+uids, null, null, null, null);
		return mCursor;
	}
	
	/**
	 * 更新待办数据本地状态
	 * @param elb
	 * @return
	 */
	public long updateOneTodoDataToEcalendarTableData(EcalendarLightBean elb){
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_flag, elb.flag);
		cv.put(EcalendarTableData.KEY_isSyn, elb.isSyn);
		cv.put(EcalendarTableData.KEY_data, elb.data);
		return mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id+"=?", new String[]{elb.id + ""});
	}
	
	public void insertOrUpdateOneDataToCreaterTable(String sid,String uid,String nick,String icon){
		// Upsert keyed on sid with LIKE: an existing creator row gets the new uid, nick and icon,
		// otherwise one is inserted.
		ContentValues cv = new ContentValues();
		cv.put(CreaterTable.KEY_sid, sid);
		cv.put(CreaterTable.KEY_uid, uid);
		cv.put(CreaterTable.KEY_nick, nick);
		cv.put(CreaterTable.KEY_icon, icon);
		int count = mDb.update(CreaterTable.TableName, cv, CreaterTable.KEY_sid+" LIKE ?", new String[]{sid});
		if(count<1)
			mDb.insert(CreaterTable.TableName, null, cv);
	}
	
	public Cursor getOneDataCreaterBySid(String sid){
		// Returns the creator rows matching sid under LIKE rules.
		return mDb.query(CreaterTable.TableName, CreaterTable.columns, CreaterTable.KEY_sid+" LIKE ?", new String[]{sid}, null, null, null);
	}
	
	/**
	 * 删除指定小类别的节日
	 * @param subCatId
	 */
	public void deleteOneCountryFestival(String subCatId){
		// Hard-deletes the festivals (lineType 2) of one sub_catid.
		mDb.delete(EcalendarTableData.TableName, EcalendarTableData.KEY_subCatId + "=? and " + EcalendarTableData.KEY_lineType + "=?"
				, new String[]{subCatId + "", 2 + ""});
	}
	
	/**
	 * 更新指定小类别节日的flag
	 * @param subCatId
	 * @param flag
	 */
	public void updateOneCountryFlagByCatid(String subCatId,int flag){
		// Sets flag on every festival of that sub_catid, e.g. 7 to soft-delete them.
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_flag, flag);
		mDb.update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_subCatId +" = ? and "+EcalendarTableData.KEY_lineType + " = ?", 
				new String[]{subCatId,2 + ""});
		
	}
	
	/**
	 *【用于更新手机时间后】当前时间之前有数据，返回false；否则，返回true
	 * @param g_year 公历年份
	 * @param g_month 公历月份
	 * @param g_date 公历日期
	 * @param beforeDate 是否排除闹钟(5001)数据
	 * @return
	 */
	public boolean searchDataBeforePointDate(int g_year,int g_month,int g_date,boolean beforeDate){
		boolean returnState = false;
		// The date values are written into the SQL as numbers: a row is earlier when its year is
		// smaller, or the same year with a smaller month, or the same year and month with a
		// smaller day.
		String str_where = "(" + EcalendarTableData.KEY_syear+"<"+g_year+" OR "+"("+EcalendarTableData.KEY_syear+"="+g_year+" AND "+EcalendarTableData.KEY_smonth+"<"+g_month+") OR "+"("+EcalendarTableData.KEY_syear+"="+g_year+" AND "+EcalendarTableData.KEY_smonth+"="+g_month+" AND "+EcalendarTableData.KEY_sdate+"<"+g_date+"))";
		Cursor mCursor;
		if(beforeDate){
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, str_where + " AND "+EcalendarTableData.KEY_flag + " != ? AND "+EcalendarTableData.KEY_subCatId + " != ? "
					, new String[]{7 + "",5001 + ""}, null, null, EcalendarTableData.KEY_time + " DESC");
		}else{
			mCursor = mDb.query(EcalendarTableData.TableName, EcalendarTableData.columns, str_where + " AND "+EcalendarTableData.KEY_flag + " != ? "
					, new String[]{7 + ""}, null, null, EcalendarTableData.KEY_time + " DESC");
		}
		if(mCursor!=null){
			// true only when no live row starts before the given day; a null cursor also leaves
			// false.
			if(mCursor.getCount()<=0){
				returnState = true;
			}
			mCursor.close();
		}
		return returnState;
	}

	/**
	 * Opens etouch.db at DATABASE_VERSION and runs the schema setup or upgrade the first time
	 * getWritableDatabase is called.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every statement is CREATE TABLE IF NOT EXISTS, so onUpgrade can call this again
			// without touching tables that already exist.
			db.execSQL(EcalendarWeatherCache.Create_table);
			db.execSQL(EcalendarTableData.CreateTable);
			db.execSQL(EcalendarNoteBookGroup.CreateTable);
			db.execSQL(UploadImage.CreateTable);
			db.execSQL(delayedShare.Create_table);
			db.execSQL(searchHistory.Create_table );
			db.execSQL(EcalendarBackupDataTable.CreateTable);
			db.execSQL(CreaterTable.CreateTable);
			db.execSQL(searchUserInfo.CreateTable);
			// Only a brand-new database reaches this with no tables, so setting the check-recovery
			// preference here asks for a recovery check on first start.
			MyPreferences.getInstance(mCtx).setIsCheckRecoveryWhenStart(true);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Databases below 26 gain sub_catid and format_versioncode and get their rows
			// converted, and the MidData flag records whether that happened.
			if(oldVersion < 26){
				convertOldDataFromPre26(db);
				MidData.isNeedUpgradeDBFromPre26 = true;
			} else MidData.isNeedUpgradeDBFromPre26 = false;
			
			// Below 27 the group table gains type, peoples, is_show, is_notice and data, with
			// defaults 0, 1 and 1 for the integer columns.
			if(oldVersion < 27){
				db.execSQL("ALTER TABLE " + EcalendarNoteBookGroup.TableName + " ADD COLUMN " + EcalendarNoteBookGroup.KEY_type + " INTEGER DEFAULT 0;");// 添加type字段，用来判断分组类型
				db.execSQL("ALTER TABLE " + EcalendarNoteBookGroup.TableName + " ADD COLUMN "+ EcalendarNoteBookGroup.KEY_peoples+ " TEXT" +";");//人员名单
				db.execSQL("ALTER TABLE " + EcalendarNoteBookGroup.TableName + " ADD COLUMN "+ EcalendarNoteBookGroup.KEY_isShow+ " INTEGER DEFAULT 1" +";");//是否显示
				db.execSQL("ALTER TABLE " + EcalendarNoteBookGroup.TableName + " ADD COLUMN "+ EcalendarNoteBookGroup.KEY_isNotice+ " INTEGER DEFAULT 1" +";");//是否提醒
				db.execSQL("ALTER TABLE " + EcalendarNoteBookGroup.TableName + " ADD COLUMN "+ EcalendarNoteBookGroup.KEY_data + " TEXT"+";");//不同类型的data数据
			}
			
			// Creates any table an older version lacked; from version 27 or 28 this is the only
			// step.
			onCreate(db);
		}
	}
}
