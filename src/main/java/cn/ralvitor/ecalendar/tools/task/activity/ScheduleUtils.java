package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for tasks (schedules): sids, members, repeat and reminder values, and the texts and
 * intents built from a task.
 */
public final class ScheduleUtils {
    private ScheduleUtils() {
    }

    // ---- repeat and reminder values ----

    /**
     * Fills the alarm fields of a new task from its start and advance: the alarm rings advance
     * seconds before the start (an all-day task uses its start date at the stored hour).
     */
    public static void prepareEvent(TaskBean task) {
        Calendar c = Calendar.getInstance();
        c.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour, task.startMinute, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (task.remindType != 0) {
            c.add(Calendar.SECOND, (int) -task.advance);
        }
        task.alarmYear = c.get(Calendar.YEAR);
        task.alarmMonth = c.get(Calendar.MONTH) + 1;
        task.alarmDate = c.get(Calendar.DAY_OF_MONTH);
        task.alarmHour = c.get(Calendar.HOUR_OF_DAY);
        task.alarmMinute = c.get(Calendar.MINUTE);
    }

    /** The date shown above the repeat picker, e.g. "2024-03-05" (lunar when calendarType is 0). */
    public static String getRepeatTitle(int year, int month, int date, int calendarType) {
        return CalendarUtils.formatDate(String.valueOf(year), String.valueOf(month),
                String.valueOf(date), calendarType);
    }

    /**
     * The repeat type the picker starts on: the task's cycle, a weekly one (3) on the weekday row
     * (5) or, on every day (127), on "Every day" (4); every N months (4) on "Every month" (2),
     * every N days (5) on "Every day" (4).
     */
    public static int getCycleValue(TaskBean task) {
        return task.cycle == 3 ? (task.cycleWeek == 127 ? 4 : 5) : task.cycle == 4 ? 2 : task.cycle == 5 ? 4 : task.cycle;
    }

    /** The day value the picker starts on: the weekday bits or interval of the cycle (1 for every day). */
    public static int getCycleInterval(TaskBean task) {
        return task.cycle == 3 && task.cycleWeek == 127 ? 1 : task.cycleWeek;
    }

    /** The repeat end as {year, month (1-based), day}; the start date when there is no end. */
    public static int[] getCycleEndDate(TaskBean task) {
        if (task.repeatEndTime > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(task.repeatEndTime);
            return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        }
        return new int[] {task.startYear, task.startMonth, task.startDate};
    }

    /** Seven weekday flags from a string of seven '0'/'1' digits. */
    public static boolean[] parseWeekFlags(String bits) {
        boolean[] flags = new boolean[7];
        for (int i = 0; i < 7 && i < bits.length(); i++) {
            flags[i] = bits.charAt(i) == '1';
        }
        return flags;
    }

    /** Highlights a weekday toggle of the repeat picker, or returns it to normal. */
    public static void applyToggleStyle(Context context, TextView view, boolean active) {
        if (active) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(context.getResources().getColor(R.color.theme_accent_1));
        } else {
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // ---- members ----

    /**
     * The members as the JSON array stored with a task, leaving out the user with the given uid.
     */
    public static String contactsToJson(ArrayList<ContactBean> contacts, String selfUid) {
        JSONArray array = new JSONArray();
        for (ContactBean contact : contacts) {
            if (!TextUtils.isEmpty(selfUid) && selfUid.equals(contact.uid)) {
                continue;
            }
            JSONObject json = contact.bean2json();
            try {
                json.put("areaCode", contact.areaCode);
                json.put("status", contact.status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        return array.toString();
    }

    /** The members stored with a task, read back from its JSON. */
    public static ArrayList<ContactBean> parseMembers(String json) {
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ContactBean contact = new ContactBean();
                contact.jsonObj2bean(array.getJSONObject(i));
                list.add(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Keeps the last chosen members first in the recent-contacts list (at most 20). */
    public static void saveRecentContacts(Context context, ArrayList<ContactBean> contacts) {
        if (contacts == null) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("task_contacts",
                Context.MODE_PRIVATE);
        ArrayList<ContactBean> recent = parseMembers(prefs.getString("recent", ""));
        for (ContactBean contact : contacts) {
            for (int i = recent.size() - 1; i >= 0; i--) {
                if (recent.get(i).getUniTag().equals(contact.getUniTag())) {
                    recent.remove(i);
                }
            }
        }
        recent.addAll(0, contacts);
        while (recent.size() > 20) {
            recent.remove(recent.size() - 1);
        }
        prefs.edit().putString("recent", contactsToJson(recent, null)).apply();
    }

    /**
     * Splits members into {added, removed} between an old and a new list, by unique tag.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<ContactBean>[] diffContacts(ArrayList<ContactBean> oldList, ArrayList<ContactBean> newList) {
        ArrayList<ContactBean> added = new ArrayList<ContactBean>();
        ArrayList<ContactBean> removed = new ArrayList<ContactBean>();
        for (ContactBean contact : newList) {
            if (indexOf(oldList, contact) < 0) {
                added.add(contact);
            }
        }
        for (ContactBean contact : oldList) {
            if (indexOf(newList, contact) < 0) {
                removed.add(contact);
            }
        }
        return new ArrayList[] {added, removed};
    }

    private static int indexOf(ArrayList<ContactBean> list, ContactBean contact) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUniTag().equals(contact.getUniTag())) {
                return i;
            }
        }
        return -1;
    }

    // ---- sids and records ----

    /** The server id of the record with the given local id, or "" when it has none. */
    public static String getEventTitleById(Context context, String id) {
        EventDbHelper.getInstance(context);
        try {
            return EventDbHelper.querySid(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The fields of a stored request's JSON object as request parameters (values as text); an
     * empty table for empty or malformed text.
     */
    public static java.util.Hashtable<String, String> jsonToHashtable(String json) {
        java.util.Hashtable<String, String> table = new java.util.Hashtable<String, String>();
        if (TextUtils.isEmpty(json)) {
            return table;
        }
        try {
            JSONObject object = new JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                table.put(key, object.optString(key, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return table;
    }

    /** The sid of a task, read from the database when the task has none yet. */
    public static String getLocationName(Context context, ScheduleEvent task) {
        if (TextUtils.isEmpty(task.sid)) {
            task.sid = getEventTitleById(context, "" + task.id);
        }
        return task.sid;
    }

    /** The local id of the record with the given server id, or -1. */
    public static int getEventIdBySid(Context context, String sid) {
        if (TextUtils.isEmpty(sid)) {
            return -1;
        }
        int id = DBManager.open(context).getDataIdFromEcalendarTableDataBySid(sid);
        return id > 0 ? id : -1;
    }

    /** True once the task has been uploaded (it has a sid). */
    public static boolean isSyncedEvent(CalendarEvent task) {
        return !TextUtils.isEmpty(task.sid);
    }

    /**
     * An owner's task that the server knows must be deleted through a sync; one it never saw can
     * simply be removed.
     */
    public static boolean needSyncDelete(Context context, ScheduleEvent task) {
        return !TextUtils.isEmpty(getLocationName(context, task));
    }

    /** A participant leaves a shared task: the local copy is removed. */
    public static void exitSchedule(Context context, int id) {
        EventDbHelper.getInstance(context);
        EventDbHelper.deleteEvent(id);
    }

    // ---- texts and intents ----

    /** "hh:mm" of a time, its hour from 1 to 12 on a 12-hour clock (the caller adds the am/pm mark). */
    public static String formatTime(int hour, int minute) {
        if (!android.text.format.DateFormat.is24HourFormat(cn.ralvitor.ecalendar.common.ApplicationManager.appContext)) {
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        return CalendarUtils.twoDigits(hour) + ":" + CalendarUtils.twoDigits(minute);
    }

    /** The text of a reminder's notification: its time, then its note when it has one. */
    public static String getRemindSummary(Context context, CalendarEvent event) {
        String summary = CalendarUtils.formatTime(event.hour, event.minute);
        return TextUtils.isEmpty(event.note) ? summary : summary + " " + event.note;
    }

    /** Sets a reminder's time (millis) from its date, hour and minute again, e.g. after its date moved. */
    public static void refreshRemind(CalendarEvent event) {
        Calendar c = Calendar.getInstance();
        c.set(event.year, event.month - 1, event.date, event.hour, event.minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        event.time = c.getTimeInMillis();
    }

    /** One line with the start date and time of a task, e.g. "2024-03-05 09:30". */
    public static String formatDateLine(Context context, ScheduleEvent task) {
        String date = CalendarUtils.formatDate(context, false, true, true, task.startYear,
                task.startMonth, task.startDay).trim();
        if (task.allDayFlag == 1) {
            return date;
        }
        return date + " " + CalendarUtils.formatTime(task.startHour, task.startMinute);
    }

    /** The text shared for a task: its title, time and place. */
    public static String buildShareText(Context context, ScheduleEvent task, String image) {
        StringBuilder sb = new StringBuilder(task.title);
        sb.append("\n").append(formatDateLine(context, task));
        if (!TextUtils.isEmpty(task.address)) {
            sb.append("\n").append(task.address);
        }
        return sb.toString();
    }

    /** Opens the task's place in a map app (a geo: uri). */
    public static Intent buildMapIntent(ScheduleEvent task) {
        Uri uri;
        if (task.latitude != 0 || task.longitude != 0) {
            uri = Uri.parse("geo:" + task.latitude + "," + task.longitude + "?q=" + Uri.encode(task.address));
        } else {
            uri = Uri.parse("geo:0,0?q=" + Uri.encode(task.address));
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** "name action" with the name and the action in their own colours. */
    public static CharSequence buildColoredText(String name, int nameColor, String action, int actionColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(name);
        sb.setSpan(new ForegroundColorSpan(nameColor), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(action);
        sb.setSpan(new ForegroundColorSpan(actionColor), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * The action line of a message that is neither a chat nor a one-user action: the sender's name,
     * then what was done — content type 2 a comment, 4 and 5 "@" and the named users, else a share.
     */
    public static CharSequence buildSimpleActionText(Context context, int contentType, String name, String phone,
            java.util.ArrayList<cn.ralvitor.ecalendar.bean.gson.ActionUser> toUsers) {
        String action;
        switch (contentType) {
            case 2:
                action = context.getString(R.string.commentLike);
                break;
            case 4:
            case 5:
                StringBuilder sb = new StringBuilder();
                if (toUsers != null) {
                    for (cn.ralvitor.ecalendar.bean.gson.ActionUser user : toUsers) {
                        if (user == null) {
                            continue;
                        }
                        sb.append(sb.length() == 0 ? "@" : " @").append(LocaleUtils.getUserName(user));
                    }
                }
                action = sb.length() == 0 ? "@" : sb.toString();
                break;
            default:
                action = context.getString(R.string.share_msg);
                break;
        }
        String shown = TextUtils.isEmpty(name) ? (phone == null ? "" : phone) : name;
        return buildColoredText(shown, android.graphics.Color.parseColor("#333333"), " " + action,
                context.getResources().getColor(R.color.theme_accent_1));
    }

    /** The times as "a,b,c" (the text form CalendarUtils' reminder texts read); "" for null. */
    public static String joinTimes(long[] times) {
        StringBuilder sb = new StringBuilder();
        if (times != null) {
            for (long t : times) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(t);
            }
        }
        return sb.toString();
    }

    /** The application context, kept by init for the helpers that need one. */
    static Context appContext;

    /** Keeps the application context (the detail screen calls it first). */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The members of a task. */
    public static ArrayList<ContactBean> getContacts(Context context, ScheduleEvent task) {
        return parseMembers(task.members);
    }

    /** Resends the shared-task requests that failed while offline. */
    public static void resendFailedSync(Context context) {
        new RetryFailedRecordsTask(context).execute();
    }

    /** The local uid of the signed-in user, "" when signed out. */
    public static String getCurrentUid(Context context) {
        return SyncManager.getInstance(context).getUid();
    }

    // ---- shared-task fields ----

    /** A task can be changed on the server once it is uploaded and the user is signed in. */
    public static boolean canModifyRemote(Context context, ScheduleEvent task) {
        return !TextUtils.isEmpty(task.sid) && !TextUtils.isEmpty(getCurrentUid(context));
    }

    /**
     * One changed field of a shared task as the JSON the server takes: "time", "place",
     * "alert" or "repeat_type".
     */
    public static String getFieldJsonByType(String type, ScheduleEvent task) {
        JSONObject json = new JSONObject();
        try {
            if ("time".equals(type)) {
                json.put("syear", task.startYear);
                json.put("smonth", task.startMonth);
                json.put("sdate", task.startDay);
                json.put("shour", task.startHour);
                json.put("sminute", task.startMinute);
                json.put("eyear", task.endYear);
                json.put("emonth", task.endMonth);
                json.put("edate", task.endDay);
                json.put("ehour", task.endHour);
                json.put("eminute", task.endMinute);
                json.put("allday", task.isAllDay() ? 1 : 0);
            } else if ("place".equals(type)) {
                json.put("place", task.place);
                json.put("latitude", task.latitude);
                json.put("longitude", task.longitude);
            } else if ("alert".equals(type)) {
                json.put("isRing", task.remindEnabled);
                json.put("advance", task.alertOffset);
                JSONArray times = new JSONArray();
                if (task.alertTimes != null) {
                    for (long time : task.alertTimes) {
                        times.put(time);
                    }
                }
                json.put("advances", times);
            } else if ("repeat_type".equals(type)) {
                json.put("cycle", task.cycle);
                json.put("cycleWeek", task.cycleWeek);
                json.put("stop_date", task.stopDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A participant's own settings of a shared task (reminder and done state), sent as a remark
     * update when they change.
     */
    public static String toExtendUpdateJson(ScheduleEvent task) {
        JSONObject json = new JSONObject();
        try {
            json.put("alert", new JSONObject(getFieldJsonByType("alert", task)));
            json.put("done", task.doneStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Sets the alarm time of a task: the start less the first reminder's advance. */
    public static void computeAlertTime(ScheduleEvent task) {
        Calendar c = Calendar.getInstance();
        c.set(task.startYear, task.startMonth - 1, task.startDay, task.startHour, task.startMinute, 0);
        c.set(Calendar.MILLISECOND, 0);
        long advance = task.isAllDay() ? task.alertOffset
                : (task.alertTimes != null && task.alertTimes.length > 0 ? task.alertTimes[0] : 0);
        if (task.remindEnabled != 0 && advance > 0) {
            c.add(Calendar.SECOND, (int) -advance);
        }
        task.alertTime = c.getTimeInMillis();
    }

    /** The title shown for a task. */
    public static String parseContacts(Context context, ScheduleEvent task) {
        return task.title;
    }

    /** The repeat type the picker starts on, as {@link #getCycleValue(TaskBean)} gives it. */
    public static int repeatToType(ScheduleEvent task) {
        return task.cycle == 3 ? (task.cycleWeek == 127 ? 4 : 5) : task.cycle == 4 ? 2 : task.cycle == 5 ? 4 : task.cycle;
    }

    /** The day value of the repeat the picker starts on (1 for every day). */
    public static int getRepeatCycleValue(ScheduleEvent task) {
        return task.cycle == 3 && task.cycleWeek == 127 ? 1 : task.cycleWeek;
    }

    /** The repeat's last day as {year, month (1-based), day}; the start date when it never stops. */
    public static int[] getStopDate(ScheduleEvent task) {
        if (task.stopDate > 10000101 && task.stopDate < 99991231) {
            // a yyyyMMdd day
            return new int[] {task.stopDate / 10000, task.stopDate / 100 % 100, task.stopDate % 100};
        }
        if (task.stopDate > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(task.stopDate);
            return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        }
        return new int[] {task.startYear, task.startMonth, task.startDay};
    }

    /**
     * The start of a task as the detail screen shows it: type 1 its date, type 2 its time
     * ("hh:mm").
     */
    public static String getStartDateText(Context context, ScheduleEvent task, int type) {
        if (type == 1) {
            return CalendarUtils.formatDate(context, true, false, true, task.year, task.month, task.date);
        }
        return CalendarUtils.formatTime(task.hour, task.minute);
    }

    /** The end of a task, as getStartDateText gives the start. */
    public static String getEndDateText(Context context, ScheduleEvent task, int type) {
        if (type == 1) {
            return CalendarUtils.formatDate(context, true, false, true, task.endYear, task.endMonth, task.endDate);
        }
        return CalendarUtils.formatTime(task.endHour, task.endMinute);
    }

    /**
     * The user may change a task on its detail screen unless it has no done state (system
     * calendar items and notes, lineType 1 and 2).
     */
    public static boolean isEditable(ScheduleEvent task) {
        return !task.isStatusHidden();
    }

    /**
     * Sets the repeat a picker chose, its type (0 none) and its day value, as the app's cycle and
     * cycle week (repeatType takes the cycle too); see {@link #toCycle}.
     */
    public static void setRepeatType(ScheduleEvent task, int repeatType, int dayValue) {
        int[] cycle = toCycle(repeatType, dayValue, task.startYear, task.startMonth, task.startDay);
        task.repeatType = task.cycle = cycle[0];
        task.cycleWeek = cycle[1];
    }

    /** Sets the repeat a picker chose on a new task, as {@link #setRepeatType(ScheduleEvent, int, int)} does. */
    public static void setRepeatType(TaskBean task, int repeatType, int dayValue) {
        int[] cycle = toCycle(repeatType, dayValue, task.startYear, task.startMonth, task.startDate);
        task.cycle = cycle[0];
        task.cycleWeek = cycle[1];
    }

    /**
     * {cycle, cycle week} of a picked repeat on a start day: "Every month" (2) monthly, or every N
     * months (4/N) for N above 1; "Every week" (3) weekly on the start day's weekday bit (Monday
     * 64 ... Sunday 1); "Every day" (4) weekly on every day (127), or every N days (5/N) for N
     * above 1; the weekday row (5) weekly on its weekday bits.
     */
    private static int[] toCycle(int repeatType, int dayValue, int year, int month, int day) {
        Calendar start = Calendar.getInstance();
        start.set(year, month - 1, day);
        switch (repeatType) {
            case 2:
                return new int[] {dayValue > 1 ? 4 : 2, dayValue};
            case 3:
                return new int[] {3, 1 << (6 - (start.get(Calendar.DAY_OF_WEEK) + 5) % 7)};
            case 4:
                return dayValue > 1 ? new int[] {5, dayValue} : new int[] {3, 127};
            case 5:
                return new int[] {3, dayValue};
            default:
                return new int[] {repeatType, dayValue};
        }
    }

    /** A static map picture of a place, from the map stand-in. */
    public static String buildStaticMapUrl(double latitude, double longitude) {
        return "https://restapi.amap.example/v3/staticmap?zoom=15&size=600*300&markers=mid,,A:"
                + longitude + "," + latitude;
    }

    /** The text of an invitation message: the task and when it is. */
    public static String buildInviteText(Context context, ScheduleEvent task) {
        return task.title + " " + formatDateLine(context, task);
    }

    /** The owner is listed first among a task's members; adds the signed-in user if missing. */
    public static void addSelfContact(Context context, ArrayList<ContactBean> contacts) {
        String uid = getCurrentUid(context);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        for (ContactBean contact : contacts) {
            if (uid.equals(contact.uid)) {
                return;
            }
        }
        ContactBean self = new ContactBean();
        self.uid = uid;
        self.status = 2;
        contacts.add(0, self);
    }

    /** Takes the signed-in user off a list of members. */
    public static void removeSelfContact(Context context, ArrayList<ContactBean> contacts) {
        String uid = getCurrentUid(context);
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(uid) && uid.equals(contacts.get(i).uid)) {
                contacts.remove(i);
            }
        }
    }

    // ---- loading ----

    /**
     * Reads the record with the given local id into task: its row columns, then the fields kept
     * in its data. Returns false when there is no such record.
     */
    public static boolean loadEventFromDb(Context context, int id, ScheduleEvent task, boolean withRemarks) {
        Cursor c = DBManager.open(context).getOneDataFromEcalendarTableData(id);
        if (c == null) {
            return false;
        }
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            String data = c.getString(c.getColumnIndex("data"));
            task.parseJson(data);
            task.uid = task.ownerId;
            task.id = c.getInt(c.getColumnIndex("id"));
            task.sid = c.getString(c.getColumnIndex("sid"));
            task.flag = c.getInt(c.getColumnIndex("flag"));
            task.isSyn = c.getInt(c.getColumnIndex("isSyn"));
            task.lineType = c.getInt(c.getColumnIndex("lineType"));
            task.subCatId = c.getInt(c.getColumnIndex("sub_catid"));
            task.title = c.getString(c.getColumnIndex("title"));
            task.data = data;
            // The times and reminder live in the row's columns, the task's own fields in data
            // (TaskBean.packData); the screens read start*/end*Day, the store year/month/date.
            task.startYear = task.year = c.getInt(c.getColumnIndex("syear"));
            task.startMonth = task.month = c.getInt(c.getColumnIndex("smonth"));
            task.startDay = task.date = c.getInt(c.getColumnIndex("sdate"));
            task.startHour = task.hour = c.getInt(c.getColumnIndex("shour"));
            task.startMinute = task.minute = c.getInt(c.getColumnIndex("sminute"));
            task.endYear = c.getInt(c.getColumnIndex("nyear"));
            task.endMonth = c.getInt(c.getColumnIndex("nmonth"));
            task.endDay = task.endDate = c.getInt(c.getColumnIndex("ndate"));
            task.endHour = c.getInt(c.getColumnIndex("nhour"));
            task.endMinute = c.getInt(c.getColumnIndex("nminute"));
            task.time = c.getLong(c.getColumnIndex("time"));
            task.isRing = c.getInt(c.getColumnIndex("isRing"));
            task.remindEnabled = task.isRing != 0 ? 1 : 0;
            task.alertOffset = task.advance = c.getLong(c.getColumnIndex("advance"));
            task.cycle = c.getInt(c.getColumnIndex("cycle"));
            task.cycleWeek = c.getInt(c.getColumnIndex("cycleweek"));
            // 1 a solar date: the repeat picker then shows all its rows, and its stop day stays solar
            task.calendarType = task.dateType = c.getInt(c.getColumnIndex("isNormal"));
            task.parseData(data);
            JSONArray advances = TextUtils.isEmpty(data) ? null : new JSONObject(data).optJSONArray("advances");
            if (advances != null) {
                task.alertTimes = new long[advances.length()];
                for (int i = 0; i < advances.length(); i++) {
                    task.alertTimes[i] = advances.optLong(i);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        } finally {
            c.close();
        }
    }

    /** Reads the task again from the database, e.g. after a sync gave it a sid. */
    public static void refreshTaskBean(Context context, ScheduleEvent task) {
        loadEventFromDb(context, task.id, task, false);
    }

    /** The data column of a task. */
    public static String buildData(ScheduleEvent task) {
        return task.toJson();
    }

    /** Fills remarkList from the remarks cached for the task, marked as cache. */
    public static void loadRemarkCache(Context context, ScheduleEvent task, RemarkListResultV2Bean remarkList) {
        EventDbHelper.getInstance(context);
        String json = EventDbHelper.getRemarkCache(String.valueOf(task.id));
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            RemarkListResultV2Bean cached = new Gson().fromJson(json, RemarkListResultV2Bean.class);
            if (cached != null && cached.data != null) {
                remarkList.data = cached.data;
                remarkList.isCache = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the server's detail of a shared task into task and stores it; a task the device did
     * not hold yet is added as the server's (synced) copy and task takes its row id.
     */
    public static void applyActiveDetail(Context context, ActiveDetailResponseBean response, ScheduleEvent task) {
        if (response == null || TextUtils.isEmpty(response.data)) {
            return;
        }
        int id = task.id;
        String sid = task.sid;
        // the detail's fields over the task's own: lineType, flag, isSyn and the start it lacks stay
        JsonObject merged = new Gson().toJsonTree(task, CalendarEvent.class).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(response.data).getAsJsonObject().entrySet()) {
            merged.add(field.getKey(), field.getValue());
        }
        task.parseJson(merged.toString());
        task.uid = task.ownerId;
        task.id = id;
        if (TextUtils.isEmpty(task.sid)) {
            task.sid = sid;
        }
        // the data column keeps the shape its readers read (place, advances, peoples) and the owner
        JsonObject data = JsonParser.parseString(TextUtils.isEmpty(task.data) ? "{}" : task.data).getAsJsonObject();
        data.addProperty("ownerId", task.ownerId);
        task.data = data.toString();
        EventDbHelper.getInstance(context);
        if (id > 0) {
            task.data = task.buildData();
            EventDbHelper.saveEvent(task);
        } else {
            task.isSyn = 1;
            // a new row takes the kind and flag a sync gives the server's event (DBManager.updateDataToEcalendarTableDataBySynResult)
            task.lineType = task.subCatId == 8001 ? 8 : 3;
            task.flag = 5;
            task.id = (int) EventDbHelper.insert(task);
        }
    }
}
