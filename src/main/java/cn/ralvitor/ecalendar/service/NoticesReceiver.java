/*
 * Dispatches the app's reminder broadcasts by action. For event reminders it loads today's
 * remindable events into a time-sorted list, then arms an AlarmManager ShowNotice broadcast for
 * every event at the first future time found. When that broadcast fires it posts a notification
 * and opens the remind screen. Other actions cancel pending ShowNotice alarms keyed by event id,
 * post messages to a NoticeHandler, queue tasks on a single-thread executor, or hand alarm-clock
 * rings to a pooled task. loadReminders and scheduleReminders share the notices list and lock on
 * the receiver, so a load and a schedule never interleave.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AlarmItem;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ReminderSchedule;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.AlarmStore;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.DuociDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class NoticesReceiver extends BroadcastReceiver {
    /**
     * Application context kept from the last onReceive, so the handler and queued tasks can use it
     * after onReceive returns.
     */
    Context context;
    /**
     * Set before a NoticesCheckTask is queued; while it is true, further GetNextNotice broadcasts
     * queue nothing.
     */
    boolean loading = false;
    /**
     * Created lazily; its single worker thread runs check and time-change tasks one at a time, in
     * the order they were queued.
     */
    ExecutorService executor;
    /**
     * Loaded on first use by scheduleReminders; the three flags below are re-read from it on every
     * scheduling pass.
     */
    private AppSettings settings = null;
    private boolean eventRemindOn = true;
    private boolean noticeRemindOn = true;
    private boolean taskRemindOn = true;

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // The application context outlives this broadcast, unlike the receiver's own context.
        this.context = context.getApplicationContext();
        String intentAction = intent.getAction();
        MLog.i("Notice", intentAction);
        if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID".equals(intentAction)) {
            BroadcastReceiver.PendingResult pendingResult;
            // goAsync exists only from API 11, so on older devices the task receives a null
            // pending result.
            if (Build.VERSION.SDK_INT > 10) {
                pendingResult = goAsync();
            } else
                pendingResult = null;
            // The wake lock is acquired before the hand-off so the device stays awake while the
            // pooled task starts; the task receives the lock.
            PowerManager.WakeLock wl = WakeLockHelper.newWakeLock(context);
            wl.acquire();

            NoticeThreadPool.execute(new NoticeReceiveTask(this, context, intent, pendingResult, wl));
        } else if (intentAction.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
            // The weather update becomes message 2, with isQiangzhi (default 0) carried in arg1.
            int isQiangzhi = intent.getIntExtra("isQiangzhi", 0);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = isQiangzhi;
            handler.sendMessage(msg);
        } else if (intentAction.equals("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_viewHideNotification")) {
            handler.sendEmptyMessage(2);
        } else if (intentAction.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_RingStateChanged")) {
            // After a ring-state change, re-reads today's events so their pending reminders can be
            // withdrawn.
            Context mContext = this.context;
            boolean isAlarmRingStateChanged = intent.getBooleanExtra("isAlarmRingStateChanged", false);
            CnNongLiManager lmanager = new CnNongLiManager();
            // The stored day is read as a yyyyMMdd integer: year = value / 10000, month = (value %
            // 10000) / 100, day = value % 100.
            int cl_today = SettingsManager.getInstance(mContext).getToday();
            int year = cl_today / 10000;
            int month = (cl_today % 10000) / 100;
            int day = cl_today % 100;
            // If any part comes out as 0, for example because no day was stored, the device's
            // current date is used instead.
            if (year == 0 || month == 0 || day == 0) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // The lunar date is passed as well, so the query can match events dated by the lunar
            // calendar.
            long[] l = lmanager.calGongliToNongli(year, month, day);
            int l_year = (int) l[0], l_month = (int) l[1], l_day = (int) l[2];
            Cursor cursor = null;
            try {
                EventDbHelper.getInstance(mContext);
                cursor = EventDbHelper.queryDayEvents(year, month, day,l_year,l_month,l_day,false);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int myeId = cursor.getInt(0);
                        // Rows whose column 28 holds 5001 are only touched when the ring state
                        // changed: they are marked ignored and their GETNEEDREMINDID alarm is
                        // cancelled. All other rows lose their pending ShowNotice alarm.
                        if (cursor.getInt(28) == 5001) {
                            if (isAlarmRingStateChanged) {
                                EventDbHelper.getInstance(mContext);
                                EventDbHelper.ignoreAlarm(myeId);
                                AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                                Intent remindIntent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
                                // The PendingIntent must match the armed one by action and request
                                // code, so the request code is the event id.
                                PendingIntent pi = PendingIntent.getBroadcast(mContext, myeId, remindIntent, 0);
                                am.cancel(pi);
                            }
                        } else {
                            cancelShowNotice(mContext, myeId);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
                cursor = null;
                // Holiday reminders are cancelled too, using the negated row id as their id.
                cursor = EventDbHelper.queryHolidays(year,month,day); // 移除holiday的提醒
                if (cursor != null ) {
                    if (cursor.moveToFirst()) {
                        do {
                            int myeId = 0 - cursor.getInt(0); // 节假日的通知栏id是负的的原始id
                            MLog.e("acenotice"," 移除holidays提醒:" + myeId);
                        	cancelShowNotice(mContext, myeId);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GetNextNotice".equals(intentAction)) {
            // Only one check task is queued until loading is cleared again.
            if (!loading) {
                loading = true;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(new NoticesCheckTask(this));
            }
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(intentAction)) {
            // Fills curYear, curMonth and curDay from the device clock, so the stored day matches
            // the new time.
            refreshCalendarTime();
            SettingsManager settings = SettingsManager.getInstance(this.context);
            settings.setToday(curYear, curMonth, curDay);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new TimeChangedTask(this));
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(intentAction)) {
            Intent myIntent = new Intent(context, NoticeRemindActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("festvial", intent.getStringExtra("festvial"));
            bundle.putBoolean("is_show_remind_tomorrow_button",
                    intent.getBooleanExtra("is_show_remind_tomorrow_button", false));
            // The festvial extra is the JSON that scheduleReminders wrote with toJson.
            String festivalString = intent.getStringExtra("festvial");
            Context appContext = this.context;// 提醒前通知栏显示
            CalendarEvent calendarEvent = new CalendarEvent();
            calendarEvent.parseJson(festivalString);
            // System-calendar events get no notification here; only the remind activity below is
            // started for them.
            if (!calendarEvent.isSysCalendar) {
                Intent originalIntent = null;
                // Events with line type 5 and sub category 5017 or 5018 open DuociDetailActivity,
                // carrying id, sub category and category.
                if(calendarEvent.lineType == 5 && (calendarEvent.subCatId == 5017 || calendarEvent.subCatId == 5018)){
                	originalIntent = new Intent(appContext, DuociDetailActivity.class);
                	originalIntent.putExtra("id", calendarEvent.id);
                	originalIntent.putExtra("sub_catid", calendarEvent.subCatId);
                	originalIntent.putExtra("catid", calendarEvent.catId);
                } else {
                	if (!calendarEvent.isSysCalendar) {
                        originalIntent = new Intent(appContext, TaskDetailNewVisionActivity.class);
                    } else {
                        originalIntent = new Intent(appContext, SystemDetailNewVisionActivity.class);
                        if (calendarEvent instanceof SystemCalendarEvent) {
                            originalIntent.putExtra("startMillis", ((SystemCalendarEvent) calendarEvent).sysEvent.startMillis);
                            originalIntent.putExtra("id", ((SystemCalendarEvent) calendarEvent).sysEvent.eventId);
                            originalIntent.putExtra("dtStart", ((SystemCalendarEvent) calendarEvent).sysEvent.dtStart);
                        }
                    }
                    originalIntent.putExtra("dataId", calendarEvent.id);
                    originalIntent.putExtra("isSysCalendar", calendarEvent.isSysCalendar);
                }

                // Using the event id as request code, with FLAG_UPDATE_CURRENT, gives each event
                // its own content intent and refreshes its extras when the event reminds again.
                PendingIntent originalPendingIntent = PendingIntent.getActivity(appContext, calendarEvent.id,
                        originalIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                
                Calendar alarmCal = Calendar.getInstance();
                alarmCal.set(Calendar.HOUR_OF_DAY, calendarEvent.hour);
                alarmCal.set(Calendar.MINUTE, calendarEvent.minute);
                // An empty title falls back to the sub-category's title.
                String title = TextUtils.isEmpty(calendarEvent.title) ? CalendarUtils.getSubCatTitle(calendarEvent.subCatId) : calendarEvent.title;
                String summary = "";
                // If building the summary throws, the notification shows empty text.
                try {
                    summary = ScheduleUtils.getRemindSummary(appContext, calendarEvent);
                } catch (Exception e) {
                }
                // API 21 and later use the material icon.
                int iconRes = Build.VERSION.SDK_INT >= 21 ? R.drawable.material_notification_icon
                        : R.drawable.notification_icon;
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext).setSmallIcon(iconRes).setContentTitle(title).setContentText(summary).setDefaults(android.app.Notification.DEFAULT_ALL)
                        .setColor(appContext.getResources().getColor(R.color.notification_color));
                // If the SDK string does not parse, sys_sdk stays 0, so the large-icon branch
                // below still runs.
                int sys_sdk = 0;
                try {
                    sys_sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
                } catch (NumberFormatException e) {
                }
                Bitmap notificationIconBmp = BitmapFactory.decodeResource(appContext.getResources(),
                        R.drawable.material_notification_icon);
                if (sys_sdk < 11 && null != notificationIconBmp) {
                    mBuilder.setLargeIcon(notificationIconBmp);
                }
                // The notification is posted under the event id, so a later reminder for the same
                // event replaces it. Tapping it dismisses it.
                mBuilder.setContentIntent(originalPendingIntent);
                mBuilder.setAutoCancel(true);
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(calendarEvent.id,
                        mBuilder.build());
            }
            myIntent.putExtras(bundle);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The action combines the id extra with the current time, so each launch intent
            // differs from earlier ones.
            myIntent.setAction("action_" + intent.getIntExtra("id", 0) + "_" + System.currentTimeMillis());
            context.startActivity(myIntent);
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_AddOneNotice".equals(intentAction)) {
            // A newly added reminder only triggers message 1.
            handler.sendEmptyMessage(1);
        } else if (("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DelOneNotice".equals(intentAction))
                || "im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_UpdateOneNotice".equals(intentAction)) {
            // A missing noticeId gives 0. The old alarm is cancelled before message 1 is sent.
            int id = intent.getIntExtra("noticeId", 0);
            cancelShowNotice(this.context, id);
            handler.sendEmptyMessage(1);
        } else if ("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA".equals(intentAction)) {
            // Both messages are sent in order: 0, then 1.
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
        } else if  ("im.ecloud.ecalendar_ACTION_SUISENT_NOTICESNOOZE_CANCEL".equals(intentAction)) {
        	int id = intent.getIntExtra("noticeId", 0);
        	// Snooze cancellation goes straight to NoticeAlarmHelper and sends no handler message.
        	NoticeAlarmHelper.getInstance().cancelAlarm(this.context, id);
        	
        }
    }

    /**
     * Today's events that should ring, sorted by loadReminders. A cycleType 6 event appears once
     * for each of its times.
     */
    ArrayList<CalendarEvent> notices;
    public AlarmStore alarmStore;
    Handler handler = new NoticeHandler(this);
    /**
     * Posted by showAlarmRemind after every ring.
     */
    Runnable periodicCheck = new PeriodicCheckTask(this);
    private CnNongLiManager lunarHelper;
    /**
     * The cur* fields hold the clock as last read by refreshCalendarTime; curMonth runs from 1 to
     * 12.
     */
    private int curYear = 0;
    private int curMonth = 0;
    private int curDay = 0;
    private int curHour = 0;
    private int curMinute = 0;
    private String weekName = "";
    /**
     * Everything CalendarDataLoader returned for today, before filtering.
     */
    private ArrayList<CalendarEvent> allNotices;

    /**
     * 闹钟响铃：打开提醒界面，并在通知栏显示
     */
    void showAlarmRemind(Context context, Intent intent) {
        // A value of 0 means the intent carried no ring time.
        long remindTimeMills = intent.getLongExtra("remindTimeMills", 0L);
        if (alarmStore == null) {
            alarmStore = AlarmStore.getInstance(context);
        }
        // The store is reloaded before the lookup, so newly saved alarms are counted.
        alarmStore.loadAlarms(true);
        MLog.d("remindTimeMills-----☆--->" + remindTimeMills + "---->" + alarmStore.alarms.size());
        int alarmId = intent.getIntExtra("alarmId", -1);
        // The id defaults to -1. If no alarm is found, no screen or notification appears, but the
        // periodic check is still rescheduled.
        AlarmItem alarm = AlarmStore.loadAlarm(this.context, alarmId);
        if (alarm != null) {
            // The screen is woken before the remind activity starts.
            WakeLockHelper.wakeUpScreen(context);
            Intent remindIntent = new Intent(context, AlarmRemindFgmActivity.class);
            remindIntent.putExtra("alarmId", alarm.id);
            remindIntent.putExtra("remindTimeMills", remindTimeMills);
            remindIntent.putExtra("isNeedSendBroadcast", true);
            remindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            remindIntent.setAction("action_" + alarm.id + System.currentTimeMillis());
            MLog.d("★runing★runing★runing--->" + alarm.title);
            context.startActivity(remindIntent);
            Intent barIntent = new Intent(context, AlarmRemindFgmActivity.class);
            barIntent.putExtra("alarmId", alarm.id);
            barIntent.putExtra("remindTimeMills", remindTimeMills);
            barIntent.putExtra("isFromNotificationBar", true);
            // Request code alarm.id gives each alarm its own notification content intent.
            PendingIntent barPendingIntent = PendingIntent.getActivity(context, alarm.id, barIntent, 0);
            String title = TextUtils.isEmpty(alarm.title) ? CalendarUtils.getSubCatTitle(alarm.subCatId) : alarm.title;
            Calendar alarmCal = Calendar.getInstance();
            if (remindTimeMills != 0L) {
                alarmCal.setTimeInMillis(alarm.remindTime);
            } else {
                alarmCal.set(Calendar.HOUR_OF_DAY, alarm.alarmHour);
                alarmCal.set(Calendar.MINUTE, alarm.alarmMinute);
            }
            // If decoding fails, the icon stays null and no large icon is set.
            Bitmap alarmIconBmp = null;
            try {
                alarmIconBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.alarm_notification_icon);
            } catch (Exception e) {
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.alarm_notification_icon).setContentTitle(context.getResources().getString(R.string.alarm_clock_title)).setContentText(title).setDefaults(android.app.Notification.DEFAULT_ALL)
                    .setColor(this.context.getResources().getColor(R.color.notification_color));
            if (alarmIconBmp != null) {
                int sys_sdk = 0;
                try {
                    sys_sdk = Integer.valueOf(Build.VERSION.SDK);
                } catch (NumberFormatException e) {
                }
                // Only devices below API 11 get the large icon.
                if (sys_sdk < 11) {
                    mBuilder.setLargeIcon(alarmIconBmp);
                }
            }
            mBuilder.setContentIntent(barPendingIntent);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(alarm.id,
                    mBuilder.build());
        }
        // Removing any queued check first leaves a single pending periodicCheck, which runs one
        // second later.
        handler.removeCallbacks(periodicCheck);
        handler.postDelayed(periodicCheck, 1000L);
    }

    /**
     * Loading must come first, because scheduleReminders reads the list that loadReminders fills.
     */
    void refreshNotices() {
        loadReminders();
        scheduleReminders();
    }

    /**
     * 为最近一个提醒时间的事件设置提醒闹钟
     */
    public final synchronized void scheduleReminders() {
        // With nothing loaded, this returns without arming or cancelling any alarm.
        if (notices == null || notices.isEmpty())
            return;
        if (settings == null) {
            settings = AppSettings.getInstance(context);
        }
        // The switches are re-read on every pass, so a changed setting applies the next time
        // scheduling runs.
        eventRemindOn = settings.isEventRemindOn();
        taskRemindOn = settings.isTaskRemindOn();
        noticeRemindOn = settings.isNoticeRemindOn();
        // 25 and 61 lie outside valid hours and minutes; they are replaced by the first event that
        // qualifies.
        int minH = 25;
        int minM = 61;
        boolean hasNotice = false;
        for (CalendarEvent c : notices) {
            MLog.d("检查后台提醒:" + CalendarUtils.twoDigits(c.hour) + ":" + CalendarUtils.twoDigits(c.minute) + "@" + (TextUtils.isEmpty(c.title) ? CalendarUtils.getSubCatTitle(c.subCatId) : c.title) + "@" + c.note);
            // Skipped: 5001 events when event reminders are off. With notice reminders off:
            // sub-categories 1003 to 1005, 4001, line type 5, and line type 2 below 1000. Line
            // types 3 and 8 when task reminders are off. Any event with isRing 0.
            if ((c.subCatId == 5001 && !eventRemindOn)
                    || (!noticeRemindOn && ((c.subCatId == 1003 || c.subCatId == 1004 || c.subCatId == 1005)
                            || c.lineType == 5
                    || c.subCatId == 4001
                    || (c.lineType == 2 && c.subCatId < 1000)))
                    || ((c.lineType == 3 || c.lineType == 8) && !taskRemindOn)
                    || c.isRing == 0)
                continue;
            // The clock is re-read on each iteration, so the time comparison uses the current
            // minute.
            refreshCalendarTime();
            // The event must be strictly later than now. At 09:30 an event set for 09:30 is
            // skipped, while one for 09:31 passes.
            if (c.hour > curHour || (c.hour == curHour && c.minute > curMinute)) {
                // The list order decides the target time: the first future event fixes it, and
                // only events at that exact time get alarms. At 08:00 with events at 09:00, 09:00
                // and 10:00, two alarms are armed and none for 10:00.
                if (!hasNotice) {
                    minH = c.hour;
                    minM = c.minute;
                    hasNotice = true;
                }
                if (c.hour == minH && c.minute == minM) {
                    MLog.d("开启后台提醒:" + (TextUtils.isEmpty(c.title) ? CalendarUtils.getSubCatTitle(c.subCatId) : c.title + "@" + c.note + "@" + CalendarUtils.twoDigits(c.hour) + ":" + CalendarUtils.twoDigits(c.minute)));
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent noticeIntent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice");
                    // The remind screen's title opens the reminder through
                    // EventActionHandler.openByType, which reads type as the line type.
                    c.type = c.lineType;
                    noticeIntent.putExtra("festvial", c.toJson());
                    noticeIntent.putExtra("id", c.id);
                    noticeIntent.putExtra("is_show_remind_tomorrow_button", c.isShowRemindTomorrow());
                    // Request code c.id with FLAG_CANCEL_CURRENT replaces any earlier ShowNotice
                    // intent for this event; cancelShowNotice matches on the same id.
                    PendingIntent pi = PendingIntent.getBroadcast(context, c.id, noticeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Today's date is kept with the event's hour and minute and seconds set to
                    // zero; the milliseconds keep their current value.
                    Calendar mCal = Calendar.getInstance();
                    mCal.set(Calendar.HOUR_OF_DAY, c.hour);
                    mCal.set(Calendar.MINUTE, c.minute);
                    mCal.set(Calendar.SECOND, 0);
                    am.set(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), pi);
                }
            }
        }
    }

    /**
     * Rebuilds the same action and request code that scheduleReminders used. PendingIntent
     * matching ignores extras, so this finds the armed intent even though the extras are absent.
     */
    public static void cancelShowNotice(Context c, int id) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice");
        PendingIntent pi = PendingIntent.getBroadcast(c, id, intent, 0);
        am.cancel(pi);
    }

    /**
     * Reads the device clock into the cur* fields and weekName.
     */
    private void refreshCalendarTime() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMinute = calendar.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the week array needs 7 entries, starting at
        // index 0.
        weekName = context.getResources().getStringArray(R.array.week)[calendar.get(Calendar.DAY_OF_WEEK) - 1];

    }

    /**
     * 扫描今天的所有事件，将需要提醒的事件放入notices，并根据时间排序
     * (synchronized like scheduleReminders: NoticesCheckTask loads and schedules on the executor
     * while a refresh does the same on the main thread, and both share notices)
     */
    final public synchronized void loadReminders() {
        // The date is read first, and every event below is compared against it.
        refreshCalendarTime();
        CalendarDataLoader cdl = new CalendarDataLoader();
        if (allNotices != null) {
            allNotices.clear();
        }
        allNotices = cdl.loadDayData(
                context, curYear, curMonth, curDay);
        if (this.notices != null) {
            notices.clear();
        } else {
            notices = new ArrayList<>();
        }
        for (CalendarEvent cdo : allNotices) {
            // Only ringing events whose flag is not 7 are considered.
            if (cdo.isRing != 0 && cdo.flag != 7) {
                // For line type 8, sub-category 8001, an accomplish value of 1 in the data JSON
                // drops the event. If parsing fails, the event is kept.
                if(cdo.lineType == 8 && cdo.subCatId == 8001){
                    try {
                        JSONObject object = new JSONObject(cdo.data);
                        cdo.isDone = object.optInt("accomplish");
                        if(cdo.isDone == 1){
                            MLog.e("已完成日程" + cdo.title +" 不提醒");
                            continue;
                        }
                    } catch (Exception e) {
                        MLog.e("解析完成状态失败");
                    }
                }
                // A lunar date is converted to the Gregorian calendar first, then compared with
                // today.
                if (cdo.isGregorian == 0) {// 农历
                    if (lunarHelper == null)
                        lunarHelper = new CnNongLiManager();
                    long[] l = lunarHelper.nongliToGongli(cdo.year, cdo.month, cdo.date, false);
                    if (l[0] == curYear && l[1] == curMonth && l[2] == curDay) {

                    } else {
                        continue;
                    }
                } else {
                    // Gregorian events must fall exactly on today's year, month and day.
                    if (cdo.year == curYear && cdo.month == curMonth && cdo.date == curDay) {

                    } else {
                        continue;
                    }
                }
                // Each entry in times is minutes from midnight and becomes its own copy of the
                // event. For example, 570 gives hour 9 and minute 30.
                if(cdo.cycleType == 6){
                    ReminderSchedule schedule = new ReminderSchedule();
                    schedule.parseJson(cdo.toJson());
                    schedule.parseTimes(schedule.data);
                    for (Integer ss: schedule.times) {
                        CalendarEvent event = new CalendarEvent();
                        event.parseJson(schedule.toJson());
                        event.hour = ss/60;
                        event.minute = ss%60;
                        notices.add(event);
                    }
                } else {
                    notices.add(cdo);
                }
            }
        }
        // The sorted order is what scheduleReminders relies on to find the first future time.
        NoticeTimeComparator comparator = new NoticeTimeComparator(this);

        Collections.sort(notices, comparator);
    }

}
