package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;

/**
 * Cached server data by key, kept in {@link DBManagerHistoryCache}.
 */
public class AppDatabase {
    private static AppDatabase instance;
    private final DBManagerHistoryCache cache;
    private final Context context;

    private AppDatabase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cache = DBManagerHistoryCache.open(context);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    /** The cached row of the key (id, key, value, time). */
    public Cursor queryByKey(String key) {
        return cache.getCache(key);
    }

    public void saveCache(String key, String value, long time) {
        cache.insertToCache(key, value, time);
    }

    /** One category (group) of the app, in the group table's column order. */
    public Cursor queryGroupById(int id) {
        return DBManager.open(context).getOneNoteBookGroupById(id);
    }

    /** Keeps the member list of a group, by the group's server id and local id. */
    public void addGroupMembers(JSONArray members, String groupSid, long groupId) {
        cache.insertToCache("group_members_" + groupSid + "_" + groupId, members.toString(), System.currentTimeMillis());
    }
}
