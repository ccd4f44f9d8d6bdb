package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Data of the life screens, kept in the cache database.
 */
public class DataManager {
    private static DataManager instance;
    final DBManagerHistoryCache cache;

    private DataManager(Context context) {
        cache = DBManagerHistoryCache.open(context);
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }
}
