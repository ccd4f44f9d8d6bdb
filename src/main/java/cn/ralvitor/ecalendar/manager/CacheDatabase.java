package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

/**
 * Cached lists by key (e.g. "CountryList"), kept in {@link DBManagerHistoryCache}.
 */
public class CacheDatabase {
    private static CacheDatabase instance;
    private final DBManagerHistoryCache cache;

    private CacheDatabase(Context context) {
        cache = DBManagerHistoryCache.open(context);
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context);
        }
        return instance;
    }

    /** The cached row of the key (id, key, value, time). */
    public Cursor query(String key) {
        return cache.getCache(key);
    }
}
