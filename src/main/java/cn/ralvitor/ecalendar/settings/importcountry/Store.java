/*
 * Keeps one shared instance that saves a country list bean into the history cache database on a
 * background thread. getInstance must run first, because it sets the static context and opens the
 * database that later calls use. store2CacheDB keeps the bean in data and starts a thread running
 * doCache, which reads any existing row for the bean's cache key before writing.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;

import java.util.Date;

public class Store {
	/**
	 * 一个用于同步的锁，当前作用为写入缓存时同步
	 */
	private static final byte[] LOCK = new byte[0];

	// 全局单例变量
	private static Store instance = null;

	private static Context ctx;
	// 历史缓存数据库
	private static DBManagerHistoryCache db;

	private CountryListBean data;

	/**
	 * The context and database handle go into static fields, so doCache, doInsert and doUpdate can
	 * reopen the database from ctx if db is null.
	 */
	private Store(Context context) {
		Store.ctx = context;
		Store.db = DBManagerHistoryCache.open(ctx);
	}

	public static final Store getInstance(Context context) {
		if (instance == null) {
			instance = new Store(context);
		}
		return instance;
	}

	/**
	 * 在新线程中把国家列表数据持久化到缓存数据库中
	 */
	public boolean store2CacheDB(final CountryListBean v) {
		boolean result = false;
		synchronized (LOCK) {
			data = v;

			Thread thread = new Thread() {
				@Override
				public void run() {
					doCache(v);
				}
			};
			thread.start();
			// The result is true once the thread has started; whether doCache succeeded is not
			// passed back here.
			result = true;
		}
		return result;
	}

	private boolean doCache(CountryListBean v) {

		try {
			String cacheKey = v.getCacheKey();
			// Null, empty or whitespace-only keys and values are replaced with "-1", so a row is
			// still written; for example, a bean whose beanToString returns "  " is stored as
			// "-1".
			if (isEmpty(cacheKey)) {
				cacheKey = "-1";
			}
			String cacheValue = v.beanToString();
			if (isEmpty(cacheValue)) {
				cacheValue = "-1";
			}

			if (db == null) {
				db = DBManagerHistoryCache.open(ctx);
			}

			Cursor c = db.getCache(cacheKey);

			if (c != null && c.moveToFirst()) {
				// Column index 2 is read as the stored value: an empty value leads to doInsert and
				// a non-empty one to doUpdate, and both call insertToCache with the current time
				// in milliseconds.
				String cache = c.getString(2);
				c.close();
				if (isEmpty(cache)) {
					doInsert(cacheKey, cacheValue);
				} else {
					doUpdate(cacheKey, cacheValue);
				}
			} else {
				if (c != null) {
					c.close();
				}
				doInsert(cacheKey, cacheValue);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private void doUpdate(String cacheKey, String cacheValue) {

		if (db == null) {
			db = DBManagerHistoryCache.open(ctx);
		}
		db.insertToCache(cacheKey, cacheValue, new Date().getTime());

	}

	private void doInsert(String cacheKey, String cacheValue) {

		if (db == null) {
			db = DBManagerHistoryCache.open(ctx);
		}
		db.insertToCache(cacheKey, cacheValue, new Date().getTime());

	}

	/**
	 * A string counts as empty when it is null or when trim leaves nothing, so "\t " is empty but
	 * " a " is not.
	 */
	public boolean isEmpty(String value) {
		if (value != null) {
			String newNull = value.trim();
			return ("".equals(newNull) || newNull.length() == 0);
		}
		return true;
	}
}
