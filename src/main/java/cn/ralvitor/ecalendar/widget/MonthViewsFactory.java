/*
 * Supplies rows for a month-view widget list: the events of the factory's month from today onward,
 * each with its date, time and a coloured point, with system-calendar events merged in when
 * settings enable them. onDataSetChanged loads the month's days through CalendarDataLoader,
 * attaches system events to the matching DayBean, then flattens the days from today on into
 * events, skipping hidden categories and some line types, and sorts them with
 * MonthEventComparator. getViewAt builds each row and its fill-in intent; for a system-calendar
 * row it also records the event id in MyDay4x4Provider.sysCalendarEvents and numbers it with the
 * shared static position counter.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseIntArray;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.common.DateCalc;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

final class MonthViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Shared across instances and not reset in this class; each system-calendar row bound by
     * getViewAt takes the next value, starting from 0, and passes it in the click intent.
     */
    static int position = -1;
    /**
     * Static and overwritten by every constructor and every refresh, so all instances use the time
     * of the latest construction or refresh.
     */
    private static int todayYear, todayMonth, todayDay, nowHour, nowMinute;
    /**
     * Rows shown by the widget; after a load it holds at least one entry, because an empty result
     * gets a placeholder.
     */
    ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
    ArrayList<CalendarEvent> extraEvents = new ArrayList<CalendarEvent>();
    RemoteViews views;
    private Context context;
    private int appWidgetId, month, year;
    // 本地数据库
    EventDbHelper eventDatabase;
    // 系统历管理类
    CommonTool systemCalendarManager;

    public MonthViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Read from the intent, with INVALID_APPWIDGET_ID when the extra is absent.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Calendar cal = Calendar.getInstance();
        this.year = intent.getIntExtra("year", cal.get(Calendar.YEAR));
        // Month is 1-based, and the year and month each fall back to today's on their own.
        this.month = intent.getIntExtra("month", cal.get(Calendar.MONTH) + 1);
        // 默认当前时间
        todayYear = cal.get(Calendar.YEAR);
        todayMonth = cal.get(Calendar.MONTH) + 1;
        todayDay = cal.get(Calendar.DAY_OF_MONTH);
        nowHour = cal.get(Calendar.HOUR_OF_DAY);
        nowMinute = cal.get(Calendar.MINUTE);
    }

    public void onCreate() {

    }

    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Out-of-range positions return null rather than throwing.
        if (position > events.size() - 1) {
            return null;
        }

        CalendarEvent t = events.get(position);
        int type = t.viewType;
        // Default layout, returned without bound text for any viewType other than -2, 1 and 8.
        this.views = new RemoteViews(context.getPackageName(), R.layout.widget_monthview);
        switch (type) {
            case -2:
                this.views = new RemoteViews(context.getPackageName(), R.layout.widget_monthview_noevent);
                break;
            case 1:
            case 8:
                this.views = new RemoteViews(context.getPackageName(), R.layout.widget_monthview);
                // A non-HTML detail (one not starting with "<div") moves into an empty excerpt so
                // the title shows it; this changes the cached event, so rebinding the row skips
                // the move.
                if (TextUtils.isEmpty(t.excerpt) && !TextUtils.isEmpty(t.detail) && !t.detail.startsWith("<div")) {
                    t.excerpt = t.detail;
                    t.detail = "";
                }
                // With no excerpt, the title is the sub-category name looked up from subCatId.
                if (TextUtils.isEmpty(t.excerpt)) {
                    this.views.setTextViewText(R.id.event_title, CalendarUtils.getSubCatName(t.subCatId));
                } else {
                    this.views.setTextViewText(R.id.event_title, t.excerpt);
                }
                String dayStr = CalendarUtils.formatMonthDay(t.showMonth, t.showDay, 1);
                this.views.setTextViewText(R.id.event_date, dayStr);
                // Only subCatId 1000 events whose isAllDay holds show the all-day text; every
                // other row shows hour and minute.
                if (t.subCatId == 1000 && t.isAllDay()) {
                    this.views.setTextViewText(R.id.event_time, context.getString(R.string.allday));
                } else {
                    this.views.setTextViewText(R.id.event_time, CalendarUtils.formatTime(t.hour, t.minute));
                }

                // subCatId 8001 or lineType 3 rows get the system point icon, in its unfinished
                // form when status is 1; all others get the normal point.
                if (t.subCatId == 8001 || t.lineType == 3) {
                    if (t.status == 1) {
                        this.views.setImageViewResource(R.id.point,
                                R.drawable.widget_monthview_point_sys_unfinished);
                    } else {
                        this.views.setImageViewResource(R.id.point,
                                R.drawable.widget_monthview_point_sys);
                    }
                } else {
                    this.views.setImageViewResource(R.id.point,
                            R.drawable.widget_monthview_point_normal);
                }

                // 填充item的Intent
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putInt("dataId", t.id);
                b.putInt("lineType", t.lineType);
                // System calendar events must be ScheduleEvent instances, or this cast throws.
                if (t.isSystemCalendar) {
                    ScheduleEvent event2 = (ScheduleEvent) t;
                    // Every bind of a system row appends the id and advances the counter,
                    // including a rebind of the same row.
                    MyDay4x4Provider.sysCalendarEvents.add(event2.sysEventId);
                    MonthViewsFactory.position++;
                    b.putInt("position", MonthViewsFactory.position);
                }
                b.putBoolean("isSysCalendar", t.isSystemCalendar);
                // Taps on desc deliver this intent's bundle: type 1, the event id, its lineType,
                // the system flag and, for system rows, the position.
                this.views.setOnClickFillInIntent(R.id.desc, intent);
                intent.putExtras(b);
                break;
        }
        return views;
    }

    public RemoteViews getLoadingView() {
        return null;
    }

    public int getViewTypeCount() {
        // Must be at least the number of distinct layouts getViewAt returns, which is two here.
        return 6;
    }

    public long getItemId(int id) {
        return id;
    }

    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        events.clear();
        extraEvents.clear();
        // Today is refreshed on each reload, so days are dropped as past by the date of the
        // reload, not of construction.
        Calendar now = Calendar.getInstance();
        todayYear = now.get(Calendar.YEAR);
        todayMonth = now.get(Calendar.MONTH) + 1;
        todayDay = now.get(Calendar.DAY_OF_MONTH);
        nowHour = now.get(Calendar.HOUR_OF_DAY);
        nowMinute = now.get(Calendar.MINUTE);
        // 获取list集合
        CalendarDataLoader calendarDataLoader = new CalendarDataLoader();
        // The indexing below by day - 1 expects one DayBean per day of the month, in order from
        // day 1.
        ArrayList<DayBean> list = calendarDataLoader.loadMonth(context, this.year, this.month, true);
        boolean openSysCalendar = AppSettings.getInstance(context).isSysCalendarEnabled();
        if (openSysCalendar) {
            if (systemCalendarManager == null) {
                systemCalendarManager = CommonTool.getInstance(context);
            }
            ArrayList<SystemCalendarEvent> systemCalendarEvent_ArrayList = systemCalendarManager
                    .getEvents(this.year, this.month);
            if (systemCalendarEvent_ArrayList != null
                    && systemCalendarEvent_ArrayList.size() != 0) {
                int firstyear = list.get(0).year;
                int firstmonth = list.get(0).month;
                Time time = new Time();
                // Raw zone offset in whole hours (milliseconds / 60 / 1000 / 60), e.g. 28800000 ms
                // gives 8; it is added to the hour field below.
                int tempDifferenceMinuteBetweenLocaleTimezoneAndUTCTimezone = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
                // Arguments run second, minute, hour, day, month, year: midnight on day 1 of the
                // first listed day's month, with the month made 0-based.
                time.set(0, 0, 0, 1, firstmonth - 1, firstyear);
                time.hour = time.hour + tempDifferenceMinuteBetweenLocaleTimezoneAndUTCTimezone;
                // Julian day of that first day; the system events' Julian start and end days are
                // measured from it.
                int firstJulday = Time.getJulianDay(time.toMillis(true), time.gmtoff);
                Calendar cal = Calendar.getInstance();
                for (SystemCalendarEvent sce : systemCalendarEvent_ArrayList) {
                    cal.clear();
                    cal.setTimeInMillis(sce.startMillis);
                    int mYear0 = cal.get(Calendar.YEAR);
                    int mMonth0 = cal.get(Calendar.MONTH) + 1;
                    int mDay0 = cal.get(Calendar.DAY_OF_MONTH);
                    cal.clear();
                    cal.setTimeInMillis(sce.endMillis);
                    int mYear1 = cal.get(Calendar.YEAR);
                    int mMonth1 = cal.get(Calendar.MONTH) + 1;
                    // An event starting and ending on the same date goes only to that day's
                    // DayBean, and sysEventCount grows only when addSysEvent accepts it.
                    if (mDay0 == cal.get(Calendar.DAY_OF_MONTH) && mMonth0 == mMonth1 && mYear0 == mYear1) {
                        if (mDay0 - 1 < list.size()) {
                            ScheduleEvent event = CalendarUtils.toCalendarEvent(sce);
                            DayBean t1 = list.get(mDay0 - 1);
                            if (t1.addSysEvent(event))
                                t1.sysEventCount++;
                        }
                    } else {
                        // Offsets from the month's first day, e.g. start firstJulday+3 and end
                        // firstJulday+5 cover offsets 3 to 5; a start before the month gives a
                        // negative offset, and the loop begins at 0.
                        int firstday = sce.startJulianDay - firstJulday;
                        int endday = sce.endJulianDay - firstJulday;
                        for (int j = firstday < 0 ? 0 : firstday; j <= endday; j++) {
                            // The day is the start day plus j - firstday, e.g. an event starting
                            // two days before the month has firstday -2, so j = 0 gives start day
                            // + 2; a lenient Calendar rolls such overflow into the next month.
                            cal.set(mYear0, mMonth0 - 1, mDay0);
                            cal.set(Calendar.DAY_OF_MONTH, mDay0 + j - firstday);
                            int temp_t1_year = cal.get(Calendar.YEAR);
                            int temp_t1_month = cal.get(Calendar.MONTH) + 1;
                            int temp_t1_day = cal.get(Calendar.DAY_OF_MONTH);
                            if (temp_t1_day - 1 < list.size()) {
                                ScheduleEvent event = CalendarUtils.toCalendarEvent(sce);
                                DayBean t1 = list.get(temp_t1_day - 1);
                                // The year and month check drops dates that rolled outside this
                                // month, even when day - 1 is a valid index.
                                if (t1.year == temp_t1_year && t1.month == temp_t1_month && t1.addSysEvent(event))
                                    t1.sysEventCount++;
                            }
                        }
                    }
                }
            }
        }

        if (eventDatabase == null)
            eventDatabase = EventDbHelper.getInstance(context);
        // Hidden category ids; only events outside the system calendar are filtered by them.
        SparseIntArray noteDatas = EventDbHelper.getHiddenCatIds();
        MonthEventComparator eventcom = new MonthEventComparator(this);

        for (DayBean t1 : list) {
            // Days before today are skipped, comparing year, then month, then day.
            if (t1.year < todayYear || t1.year == todayYear && t1.month < todayMonth
                    || (t1.year == todayYear && t1.month == todayMonth
                    && t1.day < todayDay)) {
                continue;
            }

            boolean isToday = todayYear == t1.year
                    && todayMonth == t1.month
                    && todayDay == t1.day;

            for (CalendarEvent event : t1.events) {
                if (!event.isSystemCalendar) {
                    int p = noteDatas.indexOfKey(event.catId);
                    if (p >= 0) {
                        continue;
                    }
                }

                // Events with lineType 4 or 1, or catId 998, never appear in this list.
                if (event.lineType == 4
                        || event.lineType == 1
                        || event.catId == 998) {
                    continue;
                }

                event.isToday = isToday;
                // Each event records whether its day is today and that day's distance from today
                // as computed by DateCalc.daysBetween.
                event.dayDiff = DateCalc.daysBetween(true,
                        todayYear, todayMonth, todayDay, false,
                        t1.year, t1.month, t1.day, 1, 0);
                events.add(event);
            }
            // 排序
            Collections.sort(events, eventcom);
        }
        events.addAll(extraEvents);

        // An empty result gets one viewType -2 row, which getViewAt draws with the no-event
        // layout.
        if (events.size() == 0) {
            CalendarEvent t2 = new CalendarEvent();
            t2.viewType = -2;
            events.add(t2);
        }
    }
}
