package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

/**
 * Shared calendar data of the app: the groups the user follows (the shared categories) and the
 * theme; close releases it when the app exits.
 */
public class CalendarDataManager {
    private static CalendarDataManager instance;
    private final Context context;
    private ArrayList<GroupBean> followGroups;
    private ThemeManager themeManager;

    private CalendarDataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CalendarDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarDataManager(context);
        }
        return instance;
    }

    /**
     * The groups the user follows: the shared (type 1) categories in the database, read again
     * when asked to refresh or not read yet.
     */
    public ArrayList<GroupBean> getFollowGroups(boolean localOnly, boolean refresh) {
        if (followGroups == null || refresh) {
            ArrayList<GroupBean> list = new ArrayList<GroupBean>();
            EventDbHelper.getInstance(context);
            Cursor c = EventDbHelper.queryGroups();
            if (c != null) {
                while (c.moveToNext()) {
                    if (c.getInt(c.getColumnIndex("type")) == 1) {
                        GroupBean g = new GroupBean();
                        g.id = c.getInt(c.getColumnIndex("id"));
                        g.sid = c.getString(c.getColumnIndex("sid"));
                        g.flag = c.getInt(c.getColumnIndex("flag"));
                        g.isOpen = 1;
                        list.add(g);
                    }
                }
                c.close();
            }
            followGroups = list;
        }
        return followGroups;
    }

    public ThemeManager getThemeManager() {
        if (themeManager == null) {
            themeManager = new ThemeManager();
        }
        return themeManager;
    }

    /** Drops what is kept in memory. */
    public void clearCache() {
        followGroups = null;
    }

    /** Releases the manager; the next getInstance starts afresh. */
    public void close() {
        synchronized (CalendarDataManager.class) {
            instance = null;
        }
    }
}
