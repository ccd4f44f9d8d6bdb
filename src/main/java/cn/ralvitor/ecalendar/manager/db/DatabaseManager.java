package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;

/**
 * Access used by the search and message screens: cached strings (the cache store) and the todo
 * rows of the calendar store.
 */
public class DatabaseManager {
	private static DatabaseManager instance;
	private static DBManager manager;
	private static DBManagerHistoryCache cache;

	private DatabaseManager() {
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		manager = DBManager.open(context);
		cache = DBManagerHistoryCache.open(context);
		return instance;
	}

	/** The cached row under key: id, key, content, time. */
	public Cursor queryCache(String key) {
		return cache.getCache(key);
	}

	/** One todo row with all columns. */
	public static Cursor queryTodo(int id) {
		return manager.getOneDataFromEcalendarTableData(id);
	}

	/** Writes a todo's data, sync flag and synced mark back; returns the rows written. */
	public static long updateTodo(TodoBean todo) {
		ContentValues cv = new ContentValues();
		cv.put(EcalendarTableData.KEY_data, todo.data);
		cv.put(EcalendarTableData.KEY_flag, todo.flag);
		cv.put(EcalendarTableData.KEY_isSyn, todo.isSyn);
		return manager.getTheSQLiteDatabase().update(EcalendarTableData.TableName, cv, EcalendarTableData.KEY_id + "=?",
				new String[] { String.valueOf(todo.id) });
	}
}
