/*
 * Full-screen reminder shown when a notice fires, even over the lock screen. onCreate rebuilds the
 * CalendarEvent from the "festvial" JSON extra and works out the next occurrence date, the title
 * (with an age for birthdays) and the priority color. It starts RingService unless the screen was
 * opened from a notification. A NoticeActionReceiver holding this activity listens for stop-music,
 * close and snooze-cancel broadcasts. The static snoozeNotice and remindTomorrow and the
 * dismissNotice override each stop RingService and finish. remindTomorrow also rewrites the event,
 * stores it and starts a sync for its id.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateCalc;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ScheduleChangeNotifier;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.CustomCircleView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRemindActivity extends EFragmentActivity {
    private TextView dateText, timeText, titleText;
    private CnNongLiManager nongLiCalculator;
    private NoticeActionReceiver noticeReceiver;
    /**
     * Read from the "isFromNotifycation" extra. When it is true, onCreate neither sends the
     * next-notice broadcast nor starts RingService.
     */
    private boolean isFromNotification = false;
    /**
     * Filled only from the intent bundle in onCreate; a launch without extras keeps a freshly
     * constructed CalendarEvent.
     */
    CalendarEvent noticeInfo;
    View dismissView;

    /**
     * Set to this in onCreate; remindTomorrow uses it for its context calls.
     */
    Activity activityRef;
    Button snoozeButton, cancelButton;

    private CustomCircleView colorCircle;
    /**
     * Indexed 0 to 3 by priority, and index 3 is also used for lineType 4. The last two entries
     * are both theme_color.
     */
    private int[] colorIds = new int[]{R.color.color_pri_a0, R.color.color_pri_a1, R.color.theme_color, R.color.theme_color};

    private boolean showTomorrowButton = false;

    /**
     * Makes the same notice fire again about 15 minutes later and closes the screen. The alarm
     * carries the event JSON under "festvial" and the event id.
     */
    static void snoozeNotice(NoticeRemindActivity activity) {
        activity.stopRingService();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice");
        intent.putExtra("festvial", activity.noticeInfo.toJson());
        intent.putExtra("id", activity.noticeInfo.id);
        // offset request code keeps the snoozed alarm apart from the regular one
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, activity.noticeInfo.id + 900000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Seconds are cleared before the 15 minutes are added, so snoozing at 10:07:45 fires at
        // 10:22:00 plus the leftover milliseconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.MINUTE, 15);
        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), broadcast);
        // The same time is also recorded with NoticeAlarmHelper, which dismissNotice later cancels
        // by id.
        NoticeAlarmHelper.getInstance().setAlarm(c.getTimeInMillis(), activity.noticeInfo, activity.getApplicationContext(), false);
        MLog.d("延迟15min，提醒:"
                + (TextUtils.isEmpty(activity.noticeInfo.title) ? CalendarUtils.getCategoryName(activity.noticeInfo.subCatId)
                : activity.noticeInfo.title + "@" + activity.noticeInfo.note + "@" + CalendarUtils.twoDigits(activity.noticeInfo.hour) + ":" + CalendarUtils.twoDigits(activity.noticeInfo.minute)));
        activity.finish();
    }

    /**
     * Moves the notice one day forward, along with its end_date when data holds one. It then
     * writes the event to the database as changed, starts a sync for its id and notifies listeners
     * before closing.
     */
    static void remindTomorrow(NoticeRemindActivity activity) {
        activity.stopRingService();
        AlarmManager alarmManager = (AlarmManager) activity.activityRef.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice");
        // Cancels the regular alarm, keyed by the bare id. This intent carries no extras because
        // PendingIntent matching ignores them.
        alarmManager.cancel(PendingIntent.getBroadcast(activity.activityRef, activity.noticeInfo.id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        EventDbHelper.getInstance(activity.activityRef);
        // move the notice to the next day
        Calendar c = Calendar.getInstance();
        // set() changes only year, month and day, so the time of day in time comes from the
        // current clock. Month is 1-based in the event and 0-based in Calendar, hence the -1 and
        // +1. add() carries over month and year ends.
        c.set(activity.noticeInfo.year, activity.noticeInfo.month - 1, activity.noticeInfo.date);
        c.add(Calendar.DATE, 1);
        activity.noticeInfo.year = c.get(Calendar.YEAR);
        activity.noticeInfo.month = c.get(Calendar.MONTH) + 1;
        activity.noticeInfo.date = c.get(Calendar.DATE);
        activity.noticeInfo.time = c.getTimeInMillis();
        if (!TextUtils.isEmpty(activity.noticeInfo.data)) {
            try {
                JSONObject obj = new JSONObject(activity.noticeInfo.data);
                // end_date is read as a string of epoch milliseconds and shifted by one day.
                // Without it, end_date becomes the moved time plus one hour.
                String endDate = obj.optString("end_date");
                if (!TextUtils.isEmpty(endDate)) {
                    long endMillis = Long.valueOf(endDate);
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(endMillis);
                    end.add(Calendar.DATE, 1);
                    obj.put("end_date", end.getTimeInMillis());
                } else {
                    c.add(Calendar.HOUR, 1);
                    obj.put("end_date", c.getTimeInMillis());
                }
                // Written back only when the JSON parsed. On a JSONException, data stays as it was
                // while the date fields above have already moved.
                activity.noticeInfo.data = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ScheduleUtils.refreshRemind(activity.noticeInfo);
        // flag 6 and syncStatus 0 are set before updateEvent, so both the stored row and the later
        // notifyChange carry them. updateTime records this edit.
        activity.noticeInfo.flag = 6;
        activity.noticeInfo.syncStatus = 0;
        activity.noticeInfo.updateTime = System.currentTimeMillis();
        EventDbHelper.updateEvent(activity.noticeInfo);
        SynService.startSyncById(activity.activityRef, activity.noticeInfo.id, false);
        ScheduleChangeNotifier.getInstance(activity.activityRef.getApplicationContext()).notifyChange(activity.noticeInfo.id, activity.noticeInfo.flag, activity.noticeInfo.lineType, activity.noticeInfo.type);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (nongLiCalculator == null) {
            nongLiCalculator = new CnNongLiManager();
        }
        // Both branches add the same three window flags, only grouped differently: show over the
        // lock screen, turn the screen on, and allow locking while it is on.
        if (Build.VERSION.SDK_INT > 10) {
            w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            w.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        activityRef = this;
        setContentView(R.layout.remind_layout);
        isFromNotification = getIntent().getBooleanExtra("isFromNotifycation", false);
        if (!isFromNotification) {
            sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GetNextNotice"));
        }

        noticeInfo = new CalendarEvent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The event arrives as JSON under "festvial", the same key snoozeNotice writes.
            noticeInfo.parseJson(bundle.getString("festvial"));
            showTomorrowButton = bundle.getBoolean("is_show_remind_tomorrow_button");
            if (!TextUtils.isEmpty(noticeInfo.data)) {
                try {
                    // optInt gives 0 when data has no priority key. Data that is not valid JSON
                    // leaves the priority that parseJson set.
                    JSONObject obj = new JSONObject(noticeInfo.data);
                    noticeInfo.priority = obj.optInt("priority");
                } catch (Exception e) {
                    MLog.d("无 prio信息=》" + noticeInfo.data);
                }
            }
            // 关闭 同类型的 activity
            Intent i = new Intent("im.ecloud.ecalendar_closeCurrentActivity");
            // Carries this notice's id so receivers can tell which notice the close is for. It is
            // sent before this activity registers its own receiver for that action.
            i.putExtra("noticeId", noticeInfo.id);
            sendBroadcast(i);
        }

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.notice_layout_main);
        applyBackgroundAndInset(mainLayout);

        // One receiver registered for three actions; the single unregister in onDestroy removes
        // them all.
        noticeReceiver = new NoticeActionReceiver(this);
        IntentFilter noticeStopReceiverFilter = new IntentFilter("im.ecloud.ecalendar_stopNoticeMusic");
        IntentFilter closeReceiverFilter = new IntentFilter("im.ecloud.ecalendar_closeCurrentActivity");
        IntentFilter snoozeCancelReceiverIntent = new IntentFilter("im.ecloud.ecalendar_ACTION_SUISENT_NOTICESNOOZE_CANCEL");

        registerReceiver(noticeReceiver, noticeStopReceiverFilter);
        registerReceiver(noticeReceiver, closeReceiverFilter);
        registerReceiver(noticeReceiver, snoozeCancelReceiverIntent);
        dateText = (TextView) findViewById(R.id.notice_layout_date);
        timeText = (TextView) findViewById(R.id.notice_layout_time);
        Typeface tf = Typeface.createFromAsset(this.getResources().getAssets(), "roboto.ttf");
        timeText.setTypeface(tf);
        titleText = (TextView) findViewById(R.id.notice_layout_title);
        dismissView = findViewById(R.id.notice_layout_dismiss);
        CalendarUtils.applyButtonStyle(activityRef, dismissView);
        // clickListener is a field initializer, so it already exists here even though it is
        // declared below onCreate.
        dismissView.setOnClickListener(clickListener);
        snoozeButton = (Button) findViewById(R.id.notice_layout_snooze);
        cancelButton = (Button) findViewById(R.id.notice_layout_cancel);
        snoozeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        colorCircle = (CustomCircleView) findViewById(R.id.notice_layout_color);
        titleText.setOnClickListener(new CloseClickListener(this));

        String dateStr = "";
        // An event with year -1 is formatted straight from its stored fields, with no
        // next-occurrence step. Other events get the next matching date counted from today.
        if (noticeInfo.year == -1) {
            dateStr = CalendarUtils.getDateString(activityRef, false, false, true, noticeInfo.year, noticeInfo.month, noticeInfo.date);
        } else {
            int noticeYear = 0;
            int noticeMonth = 0;
            int noticeDay = 0;
            boolean isGongli = false;
            boolean r = false;
            int[] ab = CalendarUtils.getToday();
            // calendarType 1 uses today's fields from getToday as they are. Any other type
            // converts today with calGongliToNongli, and an index 6 equal to 1 sets r for
            // calcNextDate.
            if (noticeInfo.calendarType == 1) {
                isGongli = true;
                noticeYear = ab[0];
                noticeMonth = ab[1];
                noticeDay = ab[2];
            } else {
                long[] lunar = nongLiCalculator.calGongliToNongli(ab[0], ab[1], ab[2]);
                noticeYear = (int) lunar[0];
                noticeMonth = (int) lunar[1];
                noticeDay = (int) lunar[2];
                if (lunar[6] == 1)
                    r = true;
            }
            // calcNextDate returns the next year, month and day in indices 1 to 3; index 0 is not
            // used here.
            int[] noticeJs = DateCalc.calcNextDate(isGongli, noticeYear, noticeMonth, noticeDay, r, noticeInfo.year, noticeInfo.month, noticeInfo.date, noticeInfo.cycleType, noticeInfo.cycleWeek);
            noticeInfo.nextYear = noticeJs[1];
            noticeInfo.nextMonth = noticeJs[2];
            noticeInfo.nextDate = noticeJs[3];
            dateStr = CalendarUtils.formatDate(noticeInfo.nextYear, noticeInfo.nextMonth, noticeInfo.nextDate, noticeInfo.calendarType);
        }

        // Sub categories 5017 (water) and 5018 (medicine) show the current clock time rather than
        // the event time.
        switch (noticeInfo.subCatId) {
            case 5017:
            case 5018:
                CharSequence title = TextUtils.isEmpty(noticeInfo.title) ? CalendarUtils.getCategoryName(noticeInfo.subCatId) : noticeInfo.title;
                titleText.setText(title);
                dateText.setText(dateStr);
                Date date = new Date(System.currentTimeMillis());
                timeText.setText(CalendarUtils.formatTime(date.getHours(), date.getMinutes()));
                break;
            default:
                dateText.setText(dateStr);
                timeText.setText(noticeInfo.getTimeText());
                StringBuilder sb = new StringBuilder();
                sb.setLength(0);
                if (!TextUtils.isEmpty(noticeInfo.title)) {
                    sb.append(noticeInfo.title);
                } else {
                    sb.append(CalendarUtils.getCategoryName(noticeInfo.subCatId));
                }
                // birthday: append the age from the stored birth year (startYear; year is the day it rings)
                if (noticeInfo.subCatId == 1003 && noticeInfo.startYear != 0) {
                    Calendar c = Calendar.getInstance();
                    int cYear = c.get(Calendar.YEAR);
                    int cMonth = c.get(Calendar.MONTH) + 1;
                    int cDay = c.get(Calendar.DATE);
                    CnNongLiManager nl_manager = new CnNongLiManager();
                    long[] ab = nl_manager.calGongliToNongli(cYear, cMonth, cDay);
                    int curYear = (int) ab[0];
                    int curMonth = (int) ab[1];
                    int curDay = (int) ab[2];

                    int[] dt;
                    // calendarType 1 compares against today's fields from Calendar. Other types
                    // compare against today's fields converted by calGongliToNongli.
                    if (noticeInfo.calendarType == 1) {
                        dt = DateCalc.calcNextDate(true, cYear, cMonth, cDay, false, noticeInfo.year, noticeInfo.month, noticeInfo.date, noticeInfo.cycleType, noticeInfo.cycleWeek);
                    } else {
                        dt = DateCalc.calcNextDate(false, curYear, curMonth, curDay, ab[6] == 1, noticeInfo.year, noticeInfo.month, noticeInfo.date, noticeInfo.cycleType, noticeInfo.cycleWeek);
                    }
                    // A startYear of -1 shows no age. Otherwise the age is the next occurrence's
                    // year minus startYear, e.g. a startYear 30 below that year shows "[30", then
                    // suiSee, then "]".
                    if (noticeInfo.startYear != -1) {
                        sb.append("[" + (dt[1] - noticeInfo.startYear));
                        sb.append(this.getString(R.string.suiSee));
                        sb.append("]");
                    }
                }
                titleText.setText(sb.toString());
        }
        // The tomorrow button shows only when the launch extras set
        // is_show_remind_tomorrow_button.
        findViewById(R.id.notice_layout_close_tomorrow).setVisibility(showTomorrowButton ? View.VISIBLE : View.GONE);
        // 修改颜色
        int index = 0;
        // lineType 4 always uses index 3. Otherwise priority -1 maps to 2, values 0 to 3 are used
        // as they are, and anything else falls back to 0. For example, priority 1 gives
        // color_pri_a1 and priority 7 gives color_pri_a0.
        if (noticeInfo.lineType == 4) {
            index = 3;
            colorCircle.setCircleColor(getResources().getColor(colorIds[index]));
        } else {
            int prio = (noticeInfo.priority == -1) ? 2 : noticeInfo.priority;
            index = 0;
            if (prio >= 0 && prio <= 3) {
                index = prio;
            }
            colorCircle.setCircleColor(getResources().getColor(colorIds[index]));
        }

        // Only a ringing launch starts RingService with isNotice. stopRingService is the
        // counterpart, used by snooze, tomorrow and dismiss.
        if (!isFromNotification) {
            Intent forstartDrinkWate = new Intent(this, RingService.class);
            forstartDrinkWate.putExtra("isNotice", true);
            startService(forstartDrinkWate);
        }

    }


    private View.OnClickListener clickListener = new ButtonClickListener(this);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on key down, so the reminder can be left only through its own
        // controls; isSwipeBackEnabled returning false serves the same end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Cancels pending snoozes for this id, both through the broadcast and through
     * NoticeAlarmHelper. Sub category 5017 also requests the next notice. Ringing is stopped through
     * both the service and the broadcast before finishing.
     */
    @Override
    protected final void dismissNotice() {
        super.dismissNotice();

        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_NOTICESNOOZE_CANCEL");
        intent.putExtra("noticeId", noticeInfo.id);
        sendBroadcast(intent);
        NoticeAlarmHelper.getInstance().cancelAlarm(getApplicationContext(), noticeInfo.id);
        if (noticeInfo.subCatId == 5017) {
            sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GetNextNotice"));
        }
        // 发送停止铃声、震动广播
        stopRingService();
        sendBroadcast(new Intent("im.ecloud.ecalendar_stopNoticeMusic"));
        this.finish();
    }

    /**
     * Stops RingService by its explicit component. Calling it when the service isn't running has
     * no effect.
     */
    final void stopRingService() {
        Intent forstartDrinkWate = new Intent(this, RingService.class);
        stopService(forstartDrinkWate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
        }
    }

}
