package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

/**
 * The user's categories: which have reminders turned off, and the ids that exist.
 */
public class CategoryManager {
    private static CategoryManager instance;
    private final Context context;

    private CategoryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CategoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryManager(context);
        }
        return instance;
    }

    /** Categories whose reminders are off, id to id. */
    public SparseIntArray getClosedCategories() {
        EventDbHelper.getInstance(context);
        return EventDbHelper.getExcludedCatIds();
    }

    /** The name of the category. */
    public String getCategoryName(Context context, int catId) {
        Cursor c = cn.ralvitor.ecalendar.manager.DBManager.open(context).getOneNoteBookGroupById(catId);
        String name = "";
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(c.getColumnIndex("labelName"));
            }
            c.close();
        }
        return name == null || name.length() == 0 ? CalendarUtils.getCategoryName(catId) : name;
    }

    /** Every category id, id to id. */
    public SparseIntArray getIdMap() {
        EventDbHelper.getInstance(context);
        SparseIntArray map = new SparseIntArray();
        Cursor c = EventDbHelper.queryGroups();
        if (c != null) {
            while (c.moveToNext()) {
                int id = c.getInt(0);
                map.put(id, id);
            }
            c.close();
        }
        return map;
    }
}
