package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.bean.CheckNewsBean;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * The cache database: server replies kept by key (columns id, key, value, time), the news
 * counters of the app's services, and the items and groups of groups the user unfollowed.
 */
public class DBManagerHistoryCache {
    private static final String DB_NAME = "history_cache.db";
    static final String CACHE = "cache";
    static final String CHECK_NEWS = "checkNews";
    static final String UNFOLLOW_TABLE = "unFollowTable";
    static final String UNFOLLOW_GROUP = "unFollowGroup";

    private static DBManagerHistoryCache instance;
    private final SQLiteOpenHelper helper;

    private DBManagerHistoryCache(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists " + CACHE
                        + "(id integer primary key autoincrement, key text unique, value text, time long)");
                db.execSQL("create table if not exists " + CHECK_NEWS
                        + "(id integer primary key autoincrement, svc_key text, badge integer, unread integer,"
                        + " total integer, category_id long, update_time long)");
                db.execSQL("create table if not exists " + UNFOLLOW_TABLE
                        + "(id integer primary key autoincrement, sid text, catId integer, title text, data text)");
                db.execSQL("create table if not exists " + UNFOLLOW_GROUP
                        + "(id integer primary key autoincrement, sid text, labelName text, data text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManagerHistoryCache open(Context context) {
        if (instance == null) {
            instance = new DBManagerHistoryCache(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The cached row of the key (id, key, value, time), or an empty cursor. */
    public Cursor getCache(String key) {
        return helper.getReadableDatabase().query(CACHE, new String[]{"id", "key", "value", "time"}, "key=?",
                new String[]{key}, null, null, null);
    }

    /** Stores the value under the key, replacing an older one. */
    public long insertToCache(String key, String value, long time) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        cv.put("time", time);
        return helper.getWritableDatabase().insertWithOnConflict(CACHE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteCache(String key) {
        helper.getWritableDatabase().delete(CACHE, "key=?", new String[]{key});
    }

    public Cursor getAllDataFromCheckNewsTable() {
        return helper.getReadableDatabase().query(CHECK_NEWS, null, null, null, null, null, null);
    }

    public Cursor getAllDataFromCheckNewsTableBySvckey(String svcKey) {
        return helper.getReadableDatabase().query(CHECK_NEWS, null, "svc_key=?", new String[]{svcKey}, null, null, null);
    }

    /** Stores the counters of a service and category, replacing the row they had. */
    public void insertOrUpdateOneData2CheckNewsTable(CheckNewsBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("svc_key", bean.svc_key);
        cv.put("badge", bean.badge);
        cv.put("unread", bean.unread);
        cv.put("total", bean.total);
        cv.put("category_id", bean.category_id);
        cv.put("update_time", bean.update_time);
        SQLiteDatabase db = helper.getWritableDatabase();
        int n = db.update(CHECK_NEWS, cv, "svc_key=? AND category_id=?",
                new String[]{bean.svc_key, String.valueOf(bean.category_id)});
        if (n == 0) {
            db.insert(CHECK_NEWS, null, cv);
        }
    }

    public void deleteAllDataFromCheckNewsTable() {
        helper.getWritableDatabase().delete(CHECK_NEWS, null, null);
    }

    /** Keeps an item of an unfollowed group; its row id. */
    public long insertOneDataToUnFollowTable(EcalendarTableDataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.sid);
        cv.put("catId", bean.catId);
        cv.put("title", bean.title);
        cv.put("data", bean.data);
        return helper.getWritableDatabase().insert(UNFOLLOW_TABLE, null, cv);
    }

    public void deleteAllDataFromUnFollowTable() {
        helper.getWritableDatabase().delete(UNFOLLOW_TABLE, null, null);
    }

    /** Keeps an unfollowed group; its row id. */
    public long insertOneDataToUnFollowGroup(EcalendarNoteBookGroupBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.sid);
        cv.put("labelName", bean.labelName);
        cv.put("data", bean.data);
        return helper.getWritableDatabase().insert(UNFOLLOW_GROUP, null, cv);
    }

    public void deleteAllDataFromUnFollowGroup() {
        helper.getWritableDatabase().delete(UNFOLLOW_GROUP, null, null);
    }
}
