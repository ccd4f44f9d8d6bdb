package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.bean.TaskDataDetailInfoBean;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Loads one stored item for a detail or edit screen: the item, the category (group) it is in, and
 * the details kept in its data (e.g. how many friends share it). Items are read from the local
 * table; items of the server are there once synced.
 */
public class EventLoader {
    private final Context context;
    private final int id;
    private final boolean isLocal;
    private CalendarEvent event;
    private GroupBean group;

    public EventLoader(Context context) {
        this(context, 0, true);
    }

    public EventLoader(Context context, int id, boolean isLocal) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.id = id;
        this.isLocal = isLocal;
    }

    /** The item of the id, or an empty item when there is none. */
    public CalendarEvent loadEvent() {
        if (event == null) {
            event = new CalendarEvent();
            Cursor c = DBManager.open(context).getOneDataFromEcalendarTableData(id);
            if (c != null) {
                if (c.moveToFirst()) {
                    fill(event, c);
                }
                c.close();
            }
        }
        return event;
    }

    /** The category (group) the item is in, or an empty group. */
    public GroupBean loadGroup() {
        if (group == null) {
            group = new GroupBean();
            Cursor c = DBManager.open(context).getOneNoteBookGroupById(loadEvent().catId);
            if (c != null) {
                if (c.moveToFirst()) {
                    group.id = c.getInt(c.getColumnIndex("id"));
                    group.sid = c.getString(c.getColumnIndex("sid"));
                    group.flag = c.getInt(c.getColumnIndex("flag"));
                    group.title = c.getString(c.getColumnIndex("labelName"));
                    group.name = group.title;
                    group.catName = group.title;
                }
                c.close();
            }
        }
        return group;
    }

    /** Details in the item's data: the friends it is shared with ("peoples"). */
    public TaskDataDetailInfoBean loadDetailInfo() {
        TaskDataDetailInfoBean info = new TaskDataDetailInfoBean();
        try {
            JSONObject data = new JSONObject(loadEvent().data);
            JSONArray peoples = data.optJSONArray("peoples");
            info.friendCount = peoples == null ? 0 : peoples.length();
        } catch (Exception e) {
            info.friendCount = 0;
        }
        return info;
    }

    /** Fills the item from a row of the event table. */
    static void fill(CalendarEvent e, Cursor c) {
        e.id = c.getInt(c.getColumnIndex("id"));
        e.sid = c.getString(c.getColumnIndex("sid"));
        e.flag = c.getInt(c.getColumnIndex("flag"));
        e.isSyn = c.getInt(c.getColumnIndex("isSyn"));
        e.lineType = c.getInt(c.getColumnIndex("lineType"));
        e.title = c.getString(c.getColumnIndex("title"));
        e.rawTitle = e.title;
        e.note = c.getString(c.getColumnIndex("note"));
        e.catId = c.getInt(c.getColumnIndex("catId"));
        e.isRing = c.getInt(c.getColumnIndex("isRing"));
        e.isNormal = e.dateType = c.getInt(c.getColumnIndex("isNormal"));
        e.year = c.getInt(c.getColumnIndex("syear"));
        e.month = c.getInt(c.getColumnIndex("smonth"));
        e.date = c.getInt(c.getColumnIndex("sdate"));
        e.hour = c.getInt(c.getColumnIndex("shour"));
        e.minute = c.getInt(c.getColumnIndex("sminute"));
        e.startYear = e.year;
        e.startMonth = e.month;
        e.startDay = e.date;
        e.startHour = e.hour;
        e.startMinute = e.minute;
        e.advanceSeconds = c.getLong(c.getColumnIndex("advance"));
        e.cycle = e.cycleType = c.getInt(c.getColumnIndex("cycle"));
        e.cycleWeek = c.getInt(c.getColumnIndex("cycleweek"));
        e.data = c.getString(c.getColumnIndex("data"));
        e.otherData = c.getString(c.getColumnIndex("otherData"));
        e.time = c.getLong(c.getColumnIndex("time"));
        e.subCatId = c.getInt(c.getColumnIndex("sub_catid"));
    }
}
