package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * The place search history, kept in the searchHistory table of the calendar store. Rows are
 * read as id, content, date, count.
 */
public class SearchHistoryDb {
	private static SearchHistoryDb instance;
	private static DBManager manager;

	private SearchHistoryDb() {
	}

	public static synchronized SearchHistoryDb getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryDb();
		}
		manager = DBManager.open(context);
		return instance;
	}

	/** All entries in insertion order: id, content, date, count. */
	public static Cursor queryHistory() {
		return manager.getAllSearchHistoryData();
	}

	public static long insertHistory(String content) {
		return manager.insertToSearchHistory(content);
	}

	public static int deleteHistory(int id) {
		return manager.getTheSQLiteDatabase().delete("searchHistory", "id=?", new String[] { String.valueOf(id) });
	}

	/** Lets go of the store; the database itself stays open for its other users. */
	public static void close() {
		instance = null;
	}
}
