/*
 * Edits a reminder that repeats every N months or, for category 5016, every N days. onCreate
 * builds a NoticeRecord, either from intent extras for a new entry or from a NoteDbHelper row for
 * an existing one. It then shows one of three pickers (repeat count, alarm advance, start date and
 * time) in one shared container; onClick switches between them and tabState tracks which one is
 * showing. updateNextTime turns the record, advanceIndex and repeatCount into the next date shown
 * on screen. The OK button works out the alarm time, inserts or updates the row, starts sync and
 * sets the alarm before finishing.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.NoticeRecord;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.picker.DateFragment;
import cn.ralvitor.ecalendar.tools.fragment.RepeatCountFragment;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class MonthCycleActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText titleEdit;
    private Button quitButton;
    private Button okButton;
    private LinearLayout intervalAndTimeLayout;
    private LinearLayout intervalAdvanceLayout;
    private LinearLayout startTimeLayout;
    RelativeLayout rootLayout;
    private TextView titleNameText;
    private TextView titleTimeText;
    TextView timeText;
    TextView advanceText;
    private TextView nextTimeText;
    TextView startTimeText;
    NoticeRecord noticeRecord;
    /**
     * -1 (the intent default) marks a new entry; any other value is the row id loaded in onCreate
     * and reused by the update in onClick.
     */
    private int dataId;
    /**
     * createTime of the loaded row, kept so that an update writes it back unchanged instead of a
     * new timestamp.
     */
    private long originalTime;
    /**
     * Category from the intent. 5016 switches the repeat step to days in updateNextTime and
     * onClick, and 5002 opens on the start time tab. The other listed values only choose the
     * header and hint texts.
     */
    private int catId;
    boolean isNewRecord = true;
    private RepeatCountFragment intervalFragment;
    /**
     * Position in advanceNames, 0 to 7, as produced by intervalToIndex. updateNextTime reads this
     * field rather than recomputing it from the record.
     */
    int advanceIndex = 0;
    /**
     * Unit shown after the repeat count in the interval picker. The picker receives it once in
     * newInstance, so onCreate must replace it for 5016 before the picker is built.
     */
    String unitText;
    int year;
    int month;
    int day;
    int hour = 10;
    int minute = 0;
    /**
     * Repeat step in months or days. updateNextTime only rolls forward while it is above zero, and
     * onClick copies it into repeatInterval on save.
     */
    int repeatCount = 1;
    private DateFragment startTimeFragment;
    private AlarmAdvanceFragment advanceFragment;
    String everyText;
    String[] monthNames;
    String[] lunarMonths;
    String[] lunarDates;
    /**
     * True only when the intent carried "new" as true; only then does saving also call
     * refreshAlarms.
     */
    boolean isNewFromIntent;
    int tabState = 0;// 0-intervalFragment 1-advanceFragment 2-datetimeFragment
    String someMonthText;
    String dayText;
    String title = "";
    String[] advanceNames;

    /**
     * Maps a stored advance in seconds to a picker index. It returns 0 whenever alarmFlag is 0.
     * Otherwise it returns 1 for an alarm at the start time, and 2 to 7 for 5 min, 10 min, 30 min,
     * 1 h, 1 day and 3 days. Any other value falls back to 0, so 600 s gives 3 but 900 s gives 0.
     */
    private int intervalToIndex(long interval) {
        int index;
        if (noticeRecord.alarmFlag == 0) {
            index = 0;
        } else {
            // Starts at 0 so that an unlisted interval ends up as index 0.
            index = 0;
            if (interval == 0) {
                index = 1;
            } else if (interval == 5 * 60) {
                index = 2;
            } else if (interval == 10 * 60) {
                index = 3;
            } else if (interval == 30 * 60) {
                index = 4;
            } else if (interval == 1 * 60 * 60) {
                index = 5;
            } else if (interval == 24 * 60 * 60) {
                index = 6;
            } else if (interval == 3 * 24 * 60 * 60) {
                index = 7;
            }
        }
        return index;
    }

    /**
     * Inverse of intervalToIndex for the seconds only. Indexes 0 and 1 both give 0, as does any
     * index outside 1 to 7, so the seconds alone do not tell these cases apart. Example: index 5
     * gives 3600.
     */
    public static long indexToInterval(int index) {
        long interval = 0;
        if (index == 1) {
            interval = 0;
        } else if (index == 2) {
            interval = 5 * 60;
        } else if (index == 3) {
            interval = 10 * 60;
        } else if (index == 4) {
            interval = 30 * 60;
        } else if (index == 5) {
            interval = 1 * 60 * 60;
        } else if (index == 6) {
            interval = 24 * 60 * 60;
        } else if (index == 7) {
            interval = 3 * 24 * 60 * 60;
        }
        return interval;
    }

    /**
     * Works out the next date on which the reminder fires. It starts from the record's start date
     * and time and takes off the advance. It then steps forward by whole repeats until the result
     * is no longer before the current moment.
     */
    final void updateNextTime() {
        Calendar calendar = Calendar.getInstance();
        Calendar curCalendar = Calendar.getInstance();
        // For the one-day and three-day advances, the days are subtracted inside the day field
        // itself. Calendar's default lenient mode turns a start day of 1 minus 3, that is -2, into
        // a day near the end of the previous month.
        if (advanceIndex == 6) {
            calendar.set(noticeRecord.startYear, noticeRecord.startMonth - 1,
                    noticeRecord.startDay - 1, noticeRecord.startHour, noticeRecord.startMinute);

        } else if (advanceIndex == 7) {
            calendar.set(noticeRecord.startYear, noticeRecord.startMonth - 1,
                    noticeRecord.startDay - 3, noticeRecord.startHour, noticeRecord.startMinute);
        } else {
            calendar.set(noticeRecord.startYear, noticeRecord.startMonth - 1, noticeRecord.startDay,
                    noticeRecord.startHour, noticeRecord.startMinute);
        }
        // Below index 6 the advance is taken off as minutes, so 1800 s gives m = 30. For indexes 6
        // and 7, m is 0 because the days were already removed above.
        long t = noticeRecord.advanceSeconds;
        int m = advanceIndex < 6 ? (int) (t / 60) : 0;
        calendar.add(Calendar.MINUTE, -m);
        // While the computed date is already past, it moves forward one repeat step at a time:
        // days for 5016, months otherwise, until it is no longer before now.
        while (repeatCount > 0 && calendar.getTimeInMillis() < curCalendar.getTimeInMillis()) {
            // 5016 is the day-interval category
            if (catId == 5016) {
                // Adding to the date field lets Calendar carry into the next month or year; for
                // example, day 30 plus 5 days lands in the following month.
                calendar.add(Calendar.DATE, repeatCount);
            } else {
                // Month steps keep the day where they can. When the target month lacks that day,
                // Calendar clamps it to the month's last day, so day 31 plus one month can become
                // day 30 or earlier.
                calendar.add(Calendar.MONTH, repeatCount);
            }
        }
        // Only the date is shown, so the hour and minute computed above are dropped.
        // Calendar.MONTH is 0-based, hence the + 1.
        String nextTimeStr = CalendarUtils.formatDate(false, true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        nextTimeText.setText(nextTimeStr);
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        // Returns false to the base class's swipe-back check for this screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; key repeats go to the base class. No
        // result is set, so a caller gets the default RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_notice_month);
        setTheme(R.layout.activity_notice_month);
        Intent intent = getIntent();
        // Extras and their defaults: "new" is false, dataId and catId are -1, and title is null
        // when absent.
        isNewFromIntent = intent.getBooleanExtra("new", false);
        dataId = intent.getIntExtra("dataId", -1);
        catId = intent.getIntExtra("catId", -1);
        title = intent.getStringExtra("title");

        monthNames = this.getResources().getStringArray(R.array.month_english);
        // Today's date is the default for year, month and day. The month is made 1-based to match
        // the record's start fields, which calendar.set later reduces by one.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lunarMonths = CnNongLiManager.lunarMonth;
        lunarDates = CnNongLiManager.lunarDate;
        someMonthText = getResources().getString(R.string.interval_somemonth);
        unitText = someMonthText;
        dayText = getResources().getString(R.string.day);
        everyText = getResources().getString(R.string.interval_every);
        // The new record takes the intent's category and cycleFlag 1. initDate runs with today's
        // date because the intent's date is only read further down.
        noticeRecord = new NoticeRecord();
        noticeRecord.catId = catId;
        noticeRecord.cycleFlag = 1;
        advanceNames = this.getResources().getStringArray(R.array.notice_name_arr);
        noticeRecord.initDate(year, month, day);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_interval);
        applyBackgroundAndInset(rootLayout);

        quitButton = ((Button) findViewById(R.id.btn_interval_quit));
        quitButton.setOnClickListener(this);

        okButton = ((Button) findViewById(R.id.btn_interval_ok));
        okButton.setOnClickListener(this);

        timeText = ((TextView) findViewById(R.id.tv_interval_time));
        titleTimeText = ((TextView) findViewById(R.id.tv_interval_titletime));
        titleTimeText.setText(CalendarUtils.formatDate(true, true, year, month, day));

        advanceText = ((TextView) findViewById(R.id.tv_interval_advance));
        nextTimeText = ((TextView) findViewById(R.id.tv_interval_nexttime));
        startTimeText = ((TextView) findViewById(R.id.tv_interval_starttime));
        titleNameText = ((TextView) findViewById(R.id.tv_interval_titlename));
        titleEdit = ((EditText) findViewById(R.id.edt_interval_beantitle));
        // Header and hint follow the intent's category; a catId not listed here leaves the
        // layout's own texts.
        switch (catId) {
            case 5015:
                titleNameText.setText(getResources().getString(R.string.interval_month));
                titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                break;
            case 5016:
                titleNameText.setText(getResources().getString(R.string.interval_day));
                titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                unitText = "Day";
                break;
            case 5002:
                titleNameText.setText(getResources().getString(R.string.credit_card));
                titleEdit.setHint(getResources().getString(R.string.titlelink1));
                break;
            case 5003:
                titleNameText.setText(getResources().getString(R.string.loan));
                titleEdit.setHint(getResources().getString(R.string.titlelink3));
                break;
            case 5004:
                titleNameText.setText(getResources().getString(R.string.property));
                titleEdit.setHint(getResources().getString(R.string.titlelink4));
                break;
            case 5005:
                titleNameText.setText(getResources().getString(R.string.chummage));
                titleEdit.setHint(getResources().getString(R.string.titlelink2));
                break;
        }

        intervalAndTimeLayout = ((LinearLayout) findViewById(R.id.ll_intervalandtime));
        intervalAndTimeLayout.setOnClickListener(this);
        intervalAdvanceLayout = ((LinearLayout) findViewById(R.id.ll_intervaladvance));
        intervalAdvanceLayout.setOnClickListener(this);
        startTimeLayout = ((LinearLayout) findViewById(R.id.ll_interval_starttime));
        startTimeLayout.setOnClickListener(this);

        // The intent may override the default date. These values seed a new record and the date
        // picker.
        year = intent.getIntExtra("year", year);
        month = intent.getIntExtra("month", month);
        day = intent.getIntExtra("date", day);

        // New entry: it starts on the chosen date at 10:00, with the advance seconds of index 0 (0
        // s) and a repeat of 1.
        if (dataId == -1) {
            noticeRecord.title = title;
            noticeRecord.startYear = year;
            noticeRecord.startMonth = month;
            noticeRecord.startDay = day;
            noticeRecord.startHour = 10;
            noticeRecord.startMinute = 0;
            noticeRecord.advanceSeconds = indexToInterval(0);
            noticeRecord.repeatInterval = 1;

            if (title != null && title.length() > 0) {
                titleEdit.setText(noticeRecord.title);
                // The selection goes to the trimmed length, which never exceeds the text length,
                // so the cursor lands before any trailing spaces.
                titleEdit.setSelection(noticeRecord.title.trim().length());
            }
        } else {
            // Existing entry: the row is read by column position 0 to 27, so this order must stay
            // in step with the cursor's columns. If no row comes back, the record keeps the values
            // set above.
            NoteDbHelper.init(getApplicationContext());
            Cursor cursor = NoteDbHelper.queryById(dataId);
            if (cursor != null && cursor.moveToFirst()) {
                noticeRecord.id = cursor.getInt(0);
                noticeRecord.sid = cursor.getString(1);
                noticeRecord.syncFlag = cursor.getInt(2);
                noticeRecord.lunarFlag = cursor.getInt(3);
                noticeRecord.time = cursor.getLong(4);
                noticeRecord.status = cursor.getInt(5);
                // Markup tags are stripped non-greedily, so "<b>Rent</b>" becomes "Rent".
                noticeRecord.title = cursor.getString(6).replaceAll("<.*?>", "");
                noticeRecord.note = cursor.getString(7);
                noticeRecord.catId = cursor.getInt(8);
                noticeRecord.alarmFlag = cursor.getInt(9);
                noticeRecord.data = cursor.getString(10);
                noticeRecord.cycleFlag = cursor.getInt(11);
                noticeRecord.startYear = cursor.getInt(12);
                noticeRecord.startMonth = cursor.getInt(13);
                noticeRecord.startDay = cursor.getInt(14);
                noticeRecord.startHour = cursor.getInt(15);
                noticeRecord.startMinute = cursor.getInt(16);
                noticeRecord.alarmYear = cursor.getInt(17);
                noticeRecord.alarmMonth = cursor.getInt(18);
                noticeRecord.alarmDay = cursor.getInt(19);
                noticeRecord.alarmHour = cursor.getInt(20);
                noticeRecord.alarmMinute = cursor.getInt(21);
                noticeRecord.advanceSeconds = cursor.getLong(22);
                noticeRecord.cycleType = cursor.getInt(23);
                noticeRecord.repeatInterval = cursor.getInt(24);
                noticeRecord.remark = cursor.getString(25);
                noticeRecord.extraData = cursor.getString(26);
                noticeRecord.createTime = cursor.getLong(27);
            }
            // Closed whether or not a row was read, after the values are copied out.
            if (cursor != null)
                cursor.close();

            originalTime = noticeRecord.createTime;

            // The header follows the stored category, while the hint switch below follows the
            // intent's catId.
            switch (noticeRecord.catId) {
                case 5015:
                    titleNameText.setText(getResources().getString(R.string.interval_month));
                    break;
                case 5016:
                    titleNameText.setText(getResources().getString(R.string.interval_day));
                    unitText = dayText;
                    break;
                case 5002:
                    titleNameText.setText(getResources().getString(R.string.credit_card));
                    // Only this category fills the interval text at load, as everyText, then the
                    // stored repeatInterval, then unitText.
                    timeText.setText(everyText + noticeRecord.repeatInterval + unitText);
                    break;
                case 5003:
                    titleNameText.setText(getResources().getString(R.string.loan));
                    break;
                case 5004:
                    titleNameText.setText(getResources().getString(R.string.property));
                    break;
                case 5005:
                    titleNameText.setText(getResources().getString(R.string.chummage));
                    break;
            }

            if (noticeRecord.title.length() > 0) {
                titleEdit.setText(noticeRecord.title);
                titleEdit.setSelection(noticeRecord.title.trim().length());
            } else {
                switch (catId) {
                    case 5015:
                        titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                        break;
                    case 5016:
                        titleEdit.setHint(getResources().getString(R.string.notice_titlehint));
                        unitText = dayText;
                        break;
                    case 5002:
                        titleEdit.setHint(getResources().getString(R.string.titlelink1));
                        break;
                    case 5003:
                        titleEdit.setHint(getResources().getString(R.string.titlelink3));
                        break;
                    case 5004:
                        titleEdit.setHint(getResources().getString(R.string.titlelink4));
                        break;
                    case 5005:
                        titleEdit.setHint(getResources().getString(R.string.titlelink2));
                        break;
                }
            }

            // advanceNames must hold an entry for every index from 0 to 7 that intervalToIndex can
            // return.
            advanceIndex = intervalToIndex(noticeRecord.advanceSeconds);
            advanceText.setText(advanceNames[advanceIndex]);
            repeatCount = noticeRecord.repeatInterval;

            // The picker fields take the stored start so the date and time fragments open on it.
            year = noticeRecord.startYear;
            month = noticeRecord.startMonth;
            day = noticeRecord.startDay;
            hour = noticeRecord.startHour;
            minute = noticeRecord.startMinute;
        }
        // The interval picker gets the unit and count as they are at this point, so unitText and
        // repeatCount must already be final. Each listener is handed the activity itself.
        intervalFragment = RepeatCountFragment.newInstance(everyText, unitText, repeatCount);
        IntervalDateListener intervalDateListener = new IntervalDateListener(this);
        intervalFragment.setListener(intervalDateListener);
        startTimeFragment = new DateFragment();
        startTimeFragment.setDate(year, month, day);
        startTimeFragment.setNewRecord(isNewRecord);
        startTimeFragment.refresh();
        startTimeFragment.setTime(hour, minute);
        StartTimeListener startTimeListener = new StartTimeListener(this);
        startTimeFragment.setListener(startTimeListener);
        AdvanceListener advanceListener = new AdvanceListener(this);
        advanceFragment = AlarmAdvanceFragment.newInstance("advanceFragment");
        // The advance picker is preset from the record's seconds through intervalToIndex.
        advanceFragment.setData(intervalToIndex(noticeRecord.advanceSeconds));
        advanceFragment.setAlarmAdvanceFragmentClickListener(advanceListener);

        // Only the first fragment is added here; later tab switches replace it in the same
        // container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // the credit card category opens on the start time tab
        if (catId == 5002) {
            ft.add(R.id.ll_monthcycle_fragment, startTimeFragment);
            intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
            startTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
            tabState = 2;
        } else {
            ft.add(R.id.ll_monthcycle_fragment, intervalFragment);
        }
        ft.commit();
        // Runs last, after nextTimeText is bound and the record holds its start values.
        updateNextTime();
    }

    @Override
    public void onClick(final View v) {
        // Each tab case acts only when another tab is showing. It sets tabState, marks its own tab
        // with tab_picker_sel and the others with tab_picker_bg, and replaces the container's
        // fragment. Tapping the current tab does nothing.
        switch (v.getId()) {
            case R.id.ll_intervalandtime:
                if (tabState == 1 || tabState == 2) {
                    tabState = 0;
                    intervalAdvanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.ll_monthcycle_fragment, intervalFragment);
                    ft.commit();
                }
                break;
            case R.id.ll_interval_starttime:
                if (tabState == 1 || tabState == 0) {
                    tabState = 2;
                    intervalAdvanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.ll_monthcycle_fragment, startTimeFragment);
                    ft.commit();
                }
                break;
            case R.id.ll_intervaladvance:
                if (tabState == 0 || tabState == 2) {
                    tabState = 1;
                    intervalAdvanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    intervalAndTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    startTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    // Refreshed on every switch so the picker shows the record's advance as it
                    // stands now, not as it was in onCreate.
                    advanceFragment.setData(intervalToIndex(noticeRecord.advanceSeconds));
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.ll_monthcycle_fragment, advanceFragment);
                    ft.commit();
                }
                break;
            case R.id.btn_interval_quit:
                // Leaves without saving and without setting a result.
                finish();
                break;
            case R.id.btn_interval_ok:
                if (!isNewRecord)
                    noticeRecord.cycleFlag = 0;
                // lunarFlag is always written as 0 here. The trimmed title and the current
                // repeatCount replace the record's values.
                noticeRecord.lunarFlag = 0;
                noticeRecord.repeatInterval = repeatCount;
                noticeRecord.title = titleEdit.getText().toString().trim();
                // 5 repeats by day, 4 by month
                if (catId == 5016) {
                    noticeRecord.cycleType = 5;
                } else {
                    noticeRecord.cycleType = 4;
                }

                // The alarm moment is the start minus the advance. Example: a start at 10:00 on
                // day 1 with an advance of 86400 s becomes 10:00 on the last day of the previous
                // month. An advance not listed here leaves the alarm at the start time.
                Calendar calendar = Calendar.getInstance();
                calendar.set(noticeRecord.startYear, noticeRecord.startMonth - 1, noticeRecord.startDay, noticeRecord.startHour, noticeRecord.startMinute);
                if (noticeRecord.advanceSeconds != 0) {
                    if (noticeRecord.advanceSeconds == 5 * 60) {
                        calendar.add(Calendar.MINUTE, -5);
                    } else if (noticeRecord.advanceSeconds == 10 * 60) {
                        calendar.add(Calendar.MINUTE, -10);
                    } else if (noticeRecord.advanceSeconds == 30 * 60) {
                        calendar.add(Calendar.MINUTE, -30);
                    } else if (noticeRecord.advanceSeconds == 1 * 60 * 60) {
                        calendar.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (noticeRecord.advanceSeconds == 24 * 60 * 60) {
                        calendar.add(Calendar.DATE, -1);
                    } else if (noticeRecord.advanceSeconds == 3 * 24 * 60 * 60) {
                        calendar.add(Calendar.DATE, -3);
                    }
                }
                // Stored with a 1-based month, like the start fields.
                noticeRecord.alarmYear = calendar.get(Calendar.YEAR);
                noticeRecord.alarmMonth = calendar.get(Calendar.MONTH) + 1;
                noticeRecord.alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
                noticeRecord.alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
                noticeRecord.alarmMinute = calendar.get(Calendar.MINUTE);

                // Initialised here as well, because a new entry never passed through the init call
                // in onCreate.
                NoteDbHelper.init(getApplicationContext());

                // syncFlag is 5 for an insert and 6 for an update. The same flag is handed to
                // CalendarAlarmManager below, so it must be set before that call.
                if (dataId == -1) {
                    // A new row gets the current time as createTime. An update keeps originalTime,
                    // so the creation time stays fixed.
                    noticeRecord.createTime = System.currentTimeMillis();
                    noticeRecord.syncFlag = 5;
                    NoteDbHelper.insert(noticeRecord);
                    SynService.startSync(MonthCycleActivity.this);
                } else {
                    noticeRecord.id = dataId;
                    noticeRecord.createTime = originalTime;
                    noticeRecord.syncFlag = 6;
                    NoteDbHelper.update(noticeRecord);
                    SynService.startSync(MonthCycleActivity.this);
                }

                // Runs after the insert or update, with syncFlag 5 or 6 and the record's id.
                CalendarAlarmManager.getInstance(MonthCycleActivity.this).setAlarm(noticeRecord.syncFlag, noticeRecord.id);
                // Set before finish so the caller receives RESULT_OK. The quit and back paths
                // leave the default cancel result.
                MonthCycleActivity.this.setResult(Activity.RESULT_OK);

                if (isNewFromIntent) {
                    CalendarAlarmManager.refreshAlarms(MonthCycleActivity.this);
                }

                finish();
                break;
            default:
                break;
        }
    }

}
