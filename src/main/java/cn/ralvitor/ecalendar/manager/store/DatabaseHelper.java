package cn.ralvitor.ecalendar.manager.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache store (history_cache.db): strings kept under a key with the time they were saved,
 * such as server answers, country lists and search histories. Rows are read as id, key,
 * content, time, so the content is column 2.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "history_cache.db";
	private static final int DATABASE_VERSION = 1;
	static final String TABLE = "cache";
	static final String[] COLUMNS = new String[] { "id", "IdKey", "content", "time" };

	private static DatabaseHelper instance;
	private static SQLiteDatabase db;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		if (db == null || !db.isOpen()) {
			db = instance.getWritableDatabase();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, IdKey TEXT NOT NULL, content TEXT, time LONG);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		onCreate(database);
	}

	/** The row kept under key: id, key, content, time. */
	public Cursor query(String key) {
		return db.query(TABLE, COLUMNS, "IdKey=?", new String[] { key }, null, null, null);
	}

	public Cursor queryByKey(String key) {
		return query(key);
	}

	public Cursor queryCache(String key) {
		return query(key);
	}

	public Cursor getCache(String key) {
		return query(key);
	}

	/** Keeps content under key, replacing what was kept there. */
	public void insertToCache(String key, String content, long time) {
		ContentValues cv = new ContentValues();
		cv.put("IdKey", key);
		cv.put("content", content);
		cv.put("time", time);
		if (db.update(TABLE, cv, "IdKey=?", new String[] { key }) <= 0) {
			db.insert(TABLE, null, cv);
		}
	}

	public void updateToCache(String key, String content, long time) {
		insertToCache(key, content, time);
	}

	/** Static form of insertToCache, for callers that opened the store before. */
	public static void saveData(String key, String content, long time) {
		instance.insertToCache(key, content, time);
	}

	public int deleteCache(String key) {
		return db.delete(TABLE, "IdKey=?", new String[] { key });
	}
}
