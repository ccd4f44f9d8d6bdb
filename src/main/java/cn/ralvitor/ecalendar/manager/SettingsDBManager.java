/*
 * Wraps the ECSettings.db SQLite file in the app directory as a singleton with two tables: a usage
 * history of app version codes, and day covers (network or local images valid over a time range).
 * open rebuilds the instance when the file has been deleted. The insert methods upsert by updating
 * first and inserting only when no row matched, keyed by version code, partid or row id. Date
 * lookups return every cover whose range contains the given day, with local covers (partid -1)
 * placed first.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.AdBean;
import cn.ralvitor.ecalendar.bean.AdListBean;
import cn.ralvitor.ecalendar.common.MidData;

import java.io.File;
import java.util.Calendar;

public class SettingsDBManager {
    private SQLiteDatabase db;
    public static SettingsDBManager settingDBManager;

    /**
     * Creates parent directories and the file if needed, opens it and creates both tables if
     * absent. Any exception is swallowed and can leave db null, which the other methods check
     * before querying.
     */
    private SettingsDBManager(Context ctx) {
        try {
            File f = new File(MidData.appDir + "ECSettings.db");
            File pa = f.getParentFile();
            if (!pa.exists()) {
                pa.mkdirs();
            }

            if (!f.exists()) {
                f.createNewFile();
            }

            db = SQLiteDatabase.openOrCreateDatabase(f, null);

            db.execSQL(useHistory.Create_table);
            db.execSQL(myDayCover.Create_table);
        } catch (Exception e) {
        }
    }

    /**
     * If the database file is missing, the old instance is closed and dropped, so the constructor
     * recreates the file and tables.
     */
    public static SettingsDBManager open(Context ctx) {
        File file = new File(MidData.appDir + "ECSettings.db");
        if (!file.exists()) {
            clearInstance();
        }

        if (settingDBManager == null) {
            settingDBManager = new SettingsDBManager(ctx);
        }
        return settingDBManager;
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * A legacy settings.db sets a baseline of 220 and is then deleted, so only the first call
     * after an upgrade sees that baseline. Any row in the history replaces the baseline with the
     * largest recorded version code, even a smaller one.
     */
    public int getUsedHighestVersionCode() {

        File file = new File(MidData.appDir + "settings.db");
        int highestVersion = 0;
        if (file.exists()) {
            highestVersion = 220; // 旧的设置文件存在时默认为220
        }
        if (file.exists()) {
            file.delete();
        }

        if (db == null || (db != null && !db.isOpen())) {
            return highestVersion;
        }

        Cursor cur = db.query(useHistory.TableName, useHistory.columns, null, null, null, null,
                useHistory.KEY_versionCode + " DESC");

        if (cur != null) {
            if (cur.moveToFirst()) {
                // Column 2 of useHistory.columns is version_code; the query's DESC order puts the
                // highest value first.
                highestVersion = cur.getInt(2);
            }
            cur.close();
        }
        return highestVersion;
    }

    /**
     * Updates the name and date of any row with this version code, and inserts a new row only when
     * none matched, so each version code is stored once.
     */
    public void insertOneDataToUseHistory(String versionName, String versionCode) {
        if (db == null || (db != null && !db.isOpen())) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(useHistory.KEY_versionName, versionName);
        cv.put(useHistory.KEY_versionCode, versionCode);
        cv.put(useHistory.KEY_date, System.currentTimeMillis());

        int count = db.update(useHistory.TableName, cv, useHistory.KEY_versionCode + "=?", new String[]{versionCode + ""});

        if (count < 1) {
            db.insert(useHistory.TableName, null, cv);
        }
    }

    /**
     * Pruning runs only when there are more than 100 rows. It then deletes rows whose time (set on
     * each insert or update) is older than 20 days, so the count can stay above 100 if recent rows
     * are many.
     */
    public void checkMyDayCoverNum() {
        if (db != null) {
            Cursor cur = db.query(myDayCover.TableName, new String[]{myDayCover.KEY_rowId}, null, null, null, null, null);
            int num = 0;
            if (cur != null) {
                num = cur.getCount();
                cur.close();
            }
            if (num > 100) {
                db.delete(myDayCover.TableName, myDayCover.KEY_time + "<?", new String[]{(System.currentTimeMillis() - 20 * 24 * 3600 * 1000) + ""});
            }

        }
    }

    /**
     * Network covers are keyed by partid: a repeated partid updates its row and refreshes its time
     * stamp.
     */
    public void insertOneNetCoverToMyDayCover(long partid, long start, long end, String image, String text, String url) {
        try {
            if (db != null && db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put(myDayCover.KEY_partId, partid);
                cv.put(myDayCover.KEY_start, start);
                cv.put(myDayCover.KEY_end, end);
                cv.put(myDayCover.KEY_image, image);
                cv.put(myDayCover.KEY_text, text);
                cv.put(myDayCover.KEY_url, url);
                cv.put(myDayCover.KEY_time, System.currentTimeMillis());

                long count = db.update(myDayCover.TableName, cv, myDayCover.KEY_partId + "=?", new String[]{partid + ""});
                if (count < 1) {
                    db.insert(myDayCover.TableName, null, cv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local covers store partid -1. Their range runs from 00:00 to 23:59 of the day, with seconds
     * and milliseconds left at the current clock's values. The month is 1-based, so month 3
     * becomes Calendar index 2. A localid of -1 always inserts a new row. Otherwise the row with
     * that id is updated, or a new row is inserted if it no longer exists. Text and url are not
     * set: an update leaves them unchanged and an insert leaves them null.
     */
    public void insertOneLocalCoverToMyDayCover(int localid, int year, int month, int date, String image) {
        try {
            if (db != null && db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put(myDayCover.KEY_partId, -1);

                Calendar cal = Calendar.getInstance();
                cal.set(year, month - 1, date, 0, 0);
                cv.put(myDayCover.KEY_start, cal.getTimeInMillis());
                cal.set(year, month - 1, date, 23, 59);
                cv.put(myDayCover.KEY_end, cal.getTimeInMillis());

                cv.put(myDayCover.KEY_image, image);
                cv.put(myDayCover.KEY_time, System.currentTimeMillis());

                if (localid != -1) {
                    long count = db.update(myDayCover.TableName, cv, myDayCover.KEY_rowId + "=?", new String[]{localid + ""});
                    if (count < 1) {
                        db.insert(myDayCover.TableName, null, cv);
                    }
                } else {
                    db.insert(myDayCover.TableName, null, cv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the database is unavailable or no cover matches. The probe instant is the
     * given day at the current time of day, because only year, month and day are set.
     */
    public AdListBean getOneDayCoverByDate(int year, int month, int date) {
        AdListBean adlist = null;
        if (db != null && db.isOpen()) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, date);
            Cursor cur = db.query(myDayCover.TableName, myDayCover.columns, myDayCover.KEY_start + "<=?" + " AND " + myDayCover.KEY_end + ">=?",
                    new String[]{cal.getTimeInMillis() + "", cal.getTimeInMillis() + ""}, null, null, myDayCover.KEY_partId + " ASC");
            // Columns used: 0 id, 1 partid, 4 image, 5 text, 6 url. Each local cover is inserted
            // at index 0 and marks hasLocalFenmian, so local covers come before network ones.
            if (cur != null && cur.moveToFirst()) {
                adlist = new AdListBean();
                do {
                    AdBean adbean = new AdBean();
                    adbean.id = cur.getInt(0);
                    adbean.patid = cur.getInt(1);
                    adbean.imageUrl = cur.getString(4);
                    adbean.title = cur.getString(5);
                    adbean.clickUrl = cur.getString(6);

                    if (adbean.patid == -1) {
                        adlist.hasLocalFenmian = true;
                        adlist.adList.add(0, adbean);
                    } else {
                        adlist.adList.add(adbean);
                    }

                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        }
        return adlist;
    }

    /**
     * Deletes by row id, matching the localid used when storing local covers.
     */
    public void delOneLocalCoverInMyDayCover(int id) {
        if (db == null || !db.isOpen()) {
            return;
        }
        db.delete(myDayCover.TableName, myDayCover.KEY_rowId + " = ?", new String[]{id + ""});
    }

    /**
     * Closes the open database and drops the singleton so the next open builds a new instance.
     */
    public static void clearInstance() {
        if (settingDBManager != null) {
            settingDBManager.close();
            settingDBManager = null;
        }
    }

    /**
     * Schema for the version history; version_code is an integer column and is the key for upserts
     * and for ordering.
     */
    static class useHistory {
        public static final String TableName = "use_history";
        public static final String KEY_RowId = "id";
        public static final String KEY_versionName = "version_name";
        public static final String KEY_versionCode = "version_code";
        public static final String KEY_date = "date";

        public static final String[] columns = {
                KEY_RowId, KEY_versionName, KEY_versionCode, KEY_date};
        public static final String Create_table = "create table if not exists use_history(" +
                KEY_RowId + " integer primary key autoincrement, " +
                KEY_versionName + " text not null , " +
                KEY_versionCode + " integer," +
                KEY_date + " long not null " +
                ");";
    }

    /**
     * Schema for day covers: start, end and time hold epoch milliseconds, and partid -1 marks a
     * locally chosen cover.
     */
    static class myDayCover {
        public static final String TableName = "myday_cover";

        public static final String KEY_rowId = "id";
        public static final String KEY_partId = "partid";
        public static final String KEY_start = "start";
        public static final String KEY_end = "end";
        public static final String KEY_image = "image";
        public static final String KEY_text = "text";
        public static final String KEY_url = "url";
        public static final String KEY_time = "time";

        public static final String[] columns = {
                KEY_rowId, KEY_partId, KEY_start, KEY_end, KEY_image, KEY_text, KEY_url, KEY_time};

        public static final String Create_table = "create table if not exists myday_cover(" +
                KEY_rowId + " integer primary key autoincrement, " +
                KEY_partId + " long ," +
                KEY_start + " long," +
                KEY_end + " long," +
                KEY_image + " text," +
                KEY_text + " text," +
                KEY_url + " text," +
                KEY_time + " long" +
                ");";

    }

}
