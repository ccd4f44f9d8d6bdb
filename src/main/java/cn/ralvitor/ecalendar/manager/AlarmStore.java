package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.AlarmItem;

import org.json.JSONObject;

/**
 * The alarm clocks the user set (items of sub-category 5001), read from the event table, with
 * the time each rings next.
 */
public class AlarmStore {
    private static AlarmStore instance;
    private final Context context;
    /** The alarms read by the last {@link #loadAlarms}. */
    public final ArrayList<AlarmItem> alarms = new ArrayList<AlarmItem>();

    private AlarmStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlarmStore getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmStore(context);
        }
        return instance;
    }

    /** Reads the alarms again; onlyEnabled leaves out alarms that are off or deleted. */
    public void loadAlarms(boolean onlyEnabled) {
        alarms.clear();
        Cursor c = DBManager.open(context).getAllAlarmFromEcalendarTableData();
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            AlarmItem alarm = fromCursor(c);
            if (!onlyEnabled || alarm.flag != 7 && c.getInt(c.getColumnIndex("isRing")) != 0) {
                alarms.add(alarm);
            }
        }
        c.close();
    }

    /** The alarm of the id, or null. */
    public static AlarmItem loadAlarm(Context context, int id) {
        Cursor c = DBManager.open(context).getOneDataFromEcalendarTableData(id);
        AlarmItem alarm = null;
        if (c != null) {
            if (c.moveToFirst()) {
                alarm = fromCursor(c);
            }
            c.close();
        }
        return alarm;
    }

    /**
     * The alarm of the id as the ring screen uses it, or null: its snooze interval and ring kind
     * from its data ("interval" seconds, "sleeptype"), and as next ring time a snooze time still
     * ahead ("snoozeAtTime" of its otherData, see RemindData), else its next regular time.
     */
    public static AlarmBean loadAlarmBean(Context context, int id) {
        Cursor c = DBManager.open(context).getOneDataFromEcalendarTableData(id);
        AlarmBean bean = null;
        if (c != null) {
            if (c.moveToFirst()) {
                AlarmItem item = fromCursor(c);
                bean = new AlarmBean();
                bean.id = item.id;
                bean.title = item.title;
                bean.ringPath = item.ringPath;
                bean.remindType = String.valueOf(c.getInt(c.getColumnIndex("cycle")));
                bean.data = c.getString(c.getColumnIndex("data"));
                bean.nextRemindTimeMills = item.remindTime;
                try {
                    JSONObject data = new JSONObject(bean.data);
                    bean.snoozeSeconds = data.optInt("interval");
                    bean.ringState = data.has("sleepType") ? data.optString("sleepType") : data.optString("sleeptype");
                } catch (Exception e) {
                    // no snooze data: no snooze
                }
                try {
                    long snoozeAt = new JSONObject(c.getString(c.getColumnIndex("otherData"))).optLong("snoozeAtTime");
                    if (snoozeAt > System.currentTimeMillis()) {
                        bean.nextRemindTimeMills = snoozeAt;
                    }
                } catch (Exception e) {
                    // not snoozed
                }
                bean.remindTime = String.valueOf(bean.nextRemindTimeMills);
            }
            c.close();
        }
        return bean;
    }

    static AlarmItem fromCursor(Cursor c) {
        AlarmItem alarm = new AlarmItem();
        alarm.id = c.getInt(c.getColumnIndex("id"));
        alarm.serverId = c.getString(c.getColumnIndex("sid"));
        alarm.flag = c.getInt(c.getColumnIndex("flag"));
        alarm.syncState = c.getInt(c.getColumnIndex("isSyn"));
        alarm.title = c.getString(c.getColumnIndex("title"));
        alarm.note = c.getString(c.getColumnIndex("note"));
        alarm.category = c.getInt(c.getColumnIndex("catId"));
        alarm.ringPath = c.getString(c.getColumnIndex("ring"));
        alarm.subCatId = c.getString(c.getColumnIndex("sub_catid"));
        alarm.alarmHour = c.getInt(c.getColumnIndex("shour"));
        alarm.alarmMinute = c.getInt(c.getColumnIndex("sminute"));
        alarm.time = c.getLong(c.getColumnIndex("time"));
        String week = CalendarUtils.toRepeatText(Integer.toBinaryString(c.getInt(c.getColumnIndex("cycleweek"))));
        String time = alarm.alarmHour + ":" + alarm.alarmMinute;
        if (week.length() > 0) {
            alarm.remindTime = TimeUtils.getNextRemindTime(2, week, time, false);
        } else {
            // a one-off rings on its start date (nyear..; AlarmSettingActivity moves it to tomorrow
            // when the time has passed), syear.. being the day it was made
            String day = c.getInt(c.getColumnIndex("nyear")) > 0 ? "n" : "s";
            alarm.remindTime = TimeUtils.getNextRemindTime(1, c.getInt(c.getColumnIndex(day + "year")) + "-"
                    + c.getInt(c.getColumnIndex(day + "month")) + "-" + c.getInt(c.getColumnIndex(day + "date")), time, false);
        }
        return alarm;
    }
}
