/*
 * Fills one NoticeData and lets the user edit it, either from an existing row looked up by the
 * "id" extra or from date and title extras with defaults. The date, time and advance pickers take
 * turns in the single R.id.ll_friend_notice container, and each picker's listener writes straight
 * into noticeData and refreshes its summary label. The repeat choice is kept as seven '0'/'1'
 * bytes in cycleBits, which are unpacked from cycleWeek on load and packed back on OK. Contact
 * fields come back from SelectContactActivity through onActivityResult. On OK the row is inserted,
 * or updated only if its compare string changed, and then sync and the alarm manager are notified.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.NoticeData;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.picker.AdvanceChangeListener;
import cn.ralvitor.ecalendar.tools.picker.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.picker.DateChangeListener;
import cn.ralvitor.ecalendar.tools.picker.DateFragment;
import cn.ralvitor.ecalendar.tools.picker.HourMinuteChangeListener;
import cn.ralvitor.ecalendar.tools.picker.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for custom notices of categories 1003, 1004 and 1005 and for custom reminders
 * (5014). It loads a notice by id or builds one from intent extras, swaps the date, time and
 * advance pickers in one container, and saves on OK.
 */
public class CustomNoticeActivity extends EFragmentActivity implements View.OnClickListener {

    Context context;
    /**
     * The one record being edited; every listener, dialog and the save path read and write this
     * instance.
     */
    NoticeData noticeData;
    private LinearLayout rootLayout;
    private TextView titleText, dateText;
    private Button okButton, cancelButton;

    private LinearLayout dateWeekLayout, noticeTimeLayout, advanceLayout, recycleLayout, noteAdvanceLayout;
    TextView solarDateText, timeText, advanceTimeText, recycleText;

    private LinearLayout birthdayNameLayout;
    private FrameLayout birthdayLayout;
    EditText nameEdit;
    private EditText contentEdit;

    /**
     * Set from the "catId" extra in onCreate, which gives -1 when the extra is missing; it selects
     * the layout branch and the save rules.
     */
    private int catId = 0;
    /**
     * -1 means a new notice: nothing is loaded, and OK inserts a row instead of updating one.
     */
    private int noticeId = -1;

    DateFragment dateFragment;
    private HourMinuteFragment hourMinuteFragment;
    private AlarmAdvanceFragment advanceFragment;

    private CnNongLiManager nongLiManager;

    String[] noticeNames;
    String[] cycleNames;
    private String[] contactOptions;

    private int curYear, curMonth, curDay, curHour, curMinute;
    /**
     * Snapshots taken before the contact changes, so fillNameFromContact can swap the old contact
     * name in the name field for the new one.
     */
    String originalName = "", originalContent = "";

    /**
     * Which picker fills the container: 1 is date, 2 is time, 3 is advance. onClick compares
     * against it so that tapping the active tab does nothing.
     */
    private int tabIndex = 1;
    /**
     * Monday-based weekday of the notice date (0 is Monday, 6 is Sunday). It stays -1 until the
     * repeat row is tapped, and showWeekDialog indexes with it, so that tap must come first.
     */
    int weekIndex = -1;
    /**
     * The last repeat choice from the dialog; 3 is the weekly mode, and leaving another mode for
     * weekly clears the weekday picks.
     */
    int cycleMode = 0;
    ArrayList weekItems = new ArrayList();
    /**
     * One ASCII '0' (48) or '1' (49) per weekday, ordered like weekItems, so new String(cycleBits)
     * reads as a binary number with index 0 as its highest bit.
     */
    byte[] cycleBits = new byte[7];
    ContactPickDialog weekDialog = null;
    boolean hasContact = false;

    ArrayList listItems = new ArrayList();
    ArrayList cycleItems = new ArrayList();
    boolean weekChanged = false;
    /**
     * Request code that onActivityResult matches to recognise the contact picker result.
     */
    int requestContact = 2;
    /**
     * Compare string of the loaded row. OK writes an edited row only when the current compare
     * string differs from it.
     */
    String originalKey = "";

    String titleName = "";

    boolean isNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notice);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = getApplicationContext();
        Intent intent = getIntent();
        isNew = intent.getBooleanExtra("new", false);
        catId = intent.getIntExtra("catId", -1);
        noticeId = intent.getIntExtra("id", -1);
        titleName = intent.getStringExtra("title");

        weekItems = CalendarUtils.getWeekItems();
        nongLiManager = new CnNongLiManager();
        noticeData = new NoticeData();
        noticeData.catId = catId;

        Calendar calendar = Calendar.getInstance();

        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMinute = calendar.get(Calendar.MINUTE);
        calendar.set(curYear, curMonth - 1, curDay);

        // An existing id loads the row; otherwise a new notice is built from the extras, with
        // today's date and the current time as defaults.
        if (noticeId != -1) {
            NoteDbHelper.getInstance(getApplicationContext());
            // Columns are read by position, so the order of queryById's columns must match indices
            // 0 to 27 below.
            Cursor cursor = NoteDbHelper.queryById(noticeId);
            if (cursor != null && cursor.moveToFirst()) {
                noticeData.id = cursor.getInt(0);
                noticeData.sid = cursor.getString(1);
                noticeData.flag = cursor.getInt(2);
                noticeData.syncState = cursor.getInt(3);
                noticeData.modifyTime = cursor.getLong(4);
                noticeData.type = cursor.getInt(5);

                // Strips markup tags with a non-greedy match, so "<b>Hi</b>" becomes "Hi" before
                // it is used as the title.
                String content = cursor.getString(6).replaceAll("<.*?>", "");
                noticeData.title = content;
                noticeData.note = cursor.getString(7);
                noticeData.catId = cursor.getInt(8);

                noticeData.alarmOn = cursor.getInt(9);
                noticeData.extra = cursor.getString(10);
                noticeData.calendarType = cursor.getInt(11);
                noticeData.year = cursor.getInt(12);
                noticeData.month = cursor.getInt(13);
                noticeData.date = cursor.getInt(14);
                noticeData.hour = cursor.getInt(15);
                noticeData.minute = cursor.getInt(16);
                noticeData.endYear = cursor.getInt(17);
                noticeData.endMonth = cursor.getInt(18);
                noticeData.endDate = cursor.getInt(19);
                noticeData.endHour = cursor.getInt(20);
                noticeData.endMinute = cursor.getInt(21);
                noticeData.advance = cursor.getLong(22);
                noticeData.cycle = cursor.getInt(23);
                noticeData.cycleWeek = cursor.getInt(24);
                noticeData.data = cursor.getString(25);
                noticeData.otherData = cursor.getString(26);
                noticeData.createTime = cursor.getLong(27);

                // Only category 1003 unpacks its data string, which is where the contact fields
                // used below come from; on save, buildData writes them back.
                if (noticeData.catId == 1003) {
                    noticeData.parseData(noticeData.data);
                }

                // Taken after every field is loaded, so later edits in this session change the
                // compare string and mark the row for update.
                originalKey = noticeData.toCompareString();
            }
            if (cursor != null) cursor.close();
        } else {
            noticeData.year = intent.getIntExtra("year", curYear);
            noticeData.month = intent.getIntExtra("month", curMonth);
            noticeData.date = intent.getIntExtra("date", curDay);
            noticeData.calendarType = 1;
            noticeData.title = titleName;

            noticeData.hour = curHour;
            noticeData.minute = curMinute;
            // Categories 1003 and 1004 start with repeat index 1; other new notices keep cycle 0.
            if (catId == 1003 || catId == 1004) {
                noticeData.cycle = 1;
            }
            noticeData.advance = noticeData.getDefaultAdvance(1);
            // New notices are stored as the other reminder editors store theirs: flag 5, isSyn 0,
            // ringing; a reminder is an ALERT row (line type 5), a birthday, anniversary or
            // countdown a FESTIVAL row (line type 2).
            noticeData.type = (catId == 1003 || catId == 1004 || catId == 1005) ? 2 : 5;
            noticeData.flag = 5;
            noticeData.syncState = 0;
            noticeData.alarmOn = 1;
        }
        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
        noticeNames = context.getResources().getStringArray(
                R.array.notice_name_arr);
        cycleNames = getResources().getStringArray(R.array.festivalCycles);
        contactOptions = getResources().getStringArray(R.array.contactEditAndRemove);

        titleText = (TextView) findViewById(R.id.tv_title);

        dateText = (TextView) findViewById(R.id.tv_date);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        dateWeekLayout = (LinearLayout) findViewById(R.id.ll_date_week);
        dateWeekLayout.setOnClickListener(this);

        noticeTimeLayout = (LinearLayout) findViewById(R.id.ll_notice_time);
        noticeTimeLayout.setOnClickListener(this);

        advanceLayout = (LinearLayout) findViewById(R.id.ll_notice_advance);
        advanceLayout.setOnClickListener(this);

        solarDateText = (TextView) findViewById(R.id.tv_notice_gongli_date);
        timeText = (TextView) findViewById(R.id.tv_notice_time);
        advanceTimeText = (TextView) findViewById(R.id.tv_notice_advance_time);

        birthdayNameLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        nameEdit = (EditText) findViewById(R.id.et_birthday_name);
        birthdayLayout = (FrameLayout) findViewById(R.id.iv_birthday);
        birthdayLayout.setOnClickListener(this);

        noteAdvanceLayout = (LinearLayout) findViewById(R.id.ll_note_advance);

        contentEdit = (EditText) findViewById(R.id.et_content);
        recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
        recycleLayout.setOnClickListener(this);
        recycleText = (TextView) findViewById(R.id.tv_recycle);

        // Category 1005 passes false as the second argument, and every other category passes true.
        // A stored year of 0 sets the first flag and is shown as the current year.
        if (noticeData.catId == 1005) {
            dateFragment = DateFragment.newInstance((noticeData.year == 0), false, (noticeData.year == 0) ? curYear : noticeData.year, noticeData.month, noticeData.date);
        } else {
            dateFragment = DateFragment.newInstance((noticeData.year == 0), true, (noticeData.year == 0) ? curYear : noticeData.year, noticeData.month, noticeData.date);
        }

        dateFragment.setListener(dateListener);

        hourMinuteFragment = HourMinuteFragment.newInstance("HourMinuteFragment");
        hourMinuteFragment.setListener(hourMinuteListener);
        advanceFragment = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
        advanceFragment.setListener(advanceListener);
        // The date picker goes in first, which matches tabIndex 1.
        showDateFragment();

        // The header shows today's date, not the notice's date.
        dateText.setText(CalendarUtils.formatDate(true, true, curYear, curMonth, curDay));

        solarDateText.setText(new StringBuilder()
                .append(noticeData.year).append(getString(R.string.str_year))
                .append(noticeData.month).append(getString(R.string.str_month))
                .append(noticeData.date).append(getString(R.string.str_day)).toString());

        timeText.setText(CalendarUtils.formatTime(noticeData.hour, noticeData.minute));
        advanceTimeText.setText(noticeData.getAdvanceText(noticeData.advance));

        switch (catId) {
            case 1003:
                titleText.setText(CalendarUtils.getCategoryName(1003));
                birthdayNameLayout.setVisibility(View.VISIBLE);
                noteAdvanceLayout.setVisibility(View.GONE);

                // contactName must not be null here; a non-empty name becomes originalName, so a
                // later contact change can replace it in the text.
                if (!noticeData.contactName.equals("")) {
                    originalName = noticeData.contactName;
                }
                originalContent = noticeData.title;

                nameEdit.setText(noticeData.title);
                nameEdit.setSelection(nameEdit.getText().toString().length());
                break;
            case 1004:
                titleText.setText(CalendarUtils.getCategoryName(1004));

                contentEdit.setText(noticeData.title);
                if (noticeData.title != null && noticeData.title.length() > 0) {
                    contentEdit.setSelection(noticeData.title.trim().length());
                }
                birthdayNameLayout.setVisibility(View.GONE);
                noteAdvanceLayout.setVisibility(View.VISIBLE);
                recycleLayout.setVisibility(View.VISIBLE);

                int cycleWeek = noticeData.cycleWeek;

                // unpack the weekday bits into '0'/'1' characters
                for (int i = 0; i < 7; i++) {
                    cycleBits[6 - i] = (byte) ((cycleWeek % 2) + 48);
                    cycleWeek = cycleWeek >> 1;
                }

                // Messages 3 and 4 are handled the same way and both set the repeat label from
                // cycleNames[cycle]. They run after onCreate returns, once the views are set up.
                if (noticeData.cycle < 3) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
                break;
            case 1005:
            case 5014:
                // the custom reminder (5014) is edited as a countdown is, under its own title
                titleText.setText(catId == 5014 ? getString(R.string.customnotice) : CalendarUtils.getCategoryName(1005));

                contentEdit.setText(noticeData.title);
                if (noticeData.title != null && noticeData.title.length() > 0) {
                    contentEdit.setSelection(noticeData.title.trim().length());
                }
                birthdayNameLayout.setVisibility(View.GONE);
                noteAdvanceLayout.setVisibility(View.VISIBLE);
                int cycleWeek2 = noticeData.cycleWeek;
                String msg = "存入的cycleweek的值------->" + cycleWeek2;
                CalendarUtils.debugLog();

                // Same unpacking as for category 1004.
                for (int i = 0; i < 7; i++) {
                    cycleBits[6 - i] = (byte) ((cycleWeek2 % 2) + 48);
                    cycleWeek2 = cycleWeek2 >> 1;
                }

                if (noticeData.cycle < 3) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
                break;
        }

    }

    DateChangeListener dateListener = new DateChangeListener() {

        @Override
        public void onDateChanged(DateFragment fragment, int calendarType, int year,
                                  int month, int date) {
            // A year of 0 from the picker is stored as the current year. For category 1004, a
            // month or day of 0 falls back to today's month and day.
            noticeData.calendarType = calendarType;
            noticeData.year = year;
            noticeData.month = month;
            noticeData.date = date;
            if ((year == 0)) {
                noticeData.year = curYear;
            }
            if (noticeData.catId == 1004 && ((month == 0) || (date == 0))) {
                noticeData.month = curMonth;
                noticeData.date = curDay;
            }

            // Refreshes the repeat label, since the valid cycle names can depend on the date
            // picked.
            if (noticeData.cycle < 3) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(3);
            }
            solarDateText.setText(new StringBuilder()
                    .append(noticeData.year).append(getString(R.string.str_year))
                    .append(noticeData.month).append(getString(R.string.str_month))
                    .append(noticeData.date).append(getString(R.string.str_day)).toString());
            // The advance label is refreshed only for cycle indices below 3, because its text
            // depends on the date and time.
            if (noticeData.cycle < 3) {
                advanceTimeText.setText(noticeData.getAdvanceText(noticeData.advance));
            }
        }

    };

    HourMinuteChangeListener hourMinuteListener = new HourMinuteChangeListener() {

        @Override
        public void onTimeChanged(HourMinuteFragment fragment, int hour, int minute) {
            noticeData.hour = hour;
            noticeData.minute = minute;
            timeText.setText(CalendarUtils.formatTime(noticeData.hour, noticeData.minute));
            // Same refresh as after a date change: a new time can change the advance text.
            if (noticeData.cycle < 3) {
                advanceTimeText.setText(noticeData.getAdvanceText(noticeData.advance));
            }
        }

    };

    AdvanceChangeListener advanceListener = new AdvanceChangeListener() {

        @Override
        public void onAdvanceChanged(AlarmAdvanceFragment fragment, int advanceType, long seconds) {
            // Stores the seconds from the picker as they are; alarmOn isn't changed here.
            noticeData.advance = seconds;
            advanceTimeText.setText(noticeData.getAdvanceText(noticeData.advance));
        }

    };

    /**
     * Shared by onCreate and the date tab. commitAllowingStateLoss lets the swap run even after
     * the state has been saved.
     */
    private void showDateFragment() {
        tabIndex = 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_friend_notice, dateFragment);
        transaction.commitAllowingStateLoss();
    }

    // Shows the weekday picker for a weekly cycle
    private void showWeekDialog() {
        boolean hasSelected = false;
        noticeData.cycle = 3;
        // Coming from another repeat mode clears every weekday and its bit, so old picks don't
        // carry over into the weekly set.
        if (cycleMode != 3) {
            for (int i = 0; i < 7; i++) {
                ((WeekDayItem) weekItems.get(i)).selected = false;
                cycleBits[i] = 48;
            }
        }
        cycleMode = 3;
        weekDialog = new ContactPickDialog(this);
        for (int i = 0; i < weekItems.size(); i++) {
            if (((WeekDayItem) weekItems.get(i)).selected) {
                hasSelected = true;
                break;
            }
        }
        // without any selection, the notice's own weekday is preselected
        if (!hasSelected) {
            ((WeekDayItem) weekItems.get(weekIndex)).selected = true;
            cycleBits[weekIndex] = 49;
        }
        weekDialog.setItems(weekItems, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeekDayItem item = (WeekDayItem) weekItems.get(position);
                item.selected = !item.selected;
                cycleBits[position] = (byte) (item.selected ? 49 : 48);
                setWeekChanged();
            }

        });
        // Both buttons get the same listener, so cancelling keeps the toggles already made and
        // only closes the dialog and refreshes the label.
        weekDialog.setPositiveListener(createWeekClickListener());
        weekDialog.setNegativeListener(createWeekClickListener());
        weekDialog.show();
    }

    private void setWeekChanged() {
        weekChanged = true;
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED on the key-down event and saves nothing; the event is
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab swaps its picker into the shared container and highlights its own tab
            // background, but only when it isn't already showing.
            case R.id.ll_date_week:
                if (tabIndex != 1) {
                    showDateFragment();
                    dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    noticeTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                }
                break;
            case R.id.ll_notice_time:
                if (tabIndex != 2) {
                    tabIndex = 2;
                    // The time picker is loaded with the notice's current time before it is shown.
                    hourMinuteFragment.setTime(noticeData.hour, noticeData.minute);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.ll_friend_notice, hourMinuteFragment);
                    transaction.commitAllowingStateLoss();
                    noticeTimeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                }
                break;
            case R.id.ll_notice_advance:
                if (tabIndex != 3) {
                    tabIndex = 3;
                    // map the advance seconds to the picker's item; 0 means no alarm
                    int advanceIndex = 0;
                    long advance = noticeData.advance;
                    if (noticeData.alarmOn != 0) {
                        if (advance == 0L) {
                            advanceIndex = 1;
                        } else if (advance == 300L) {
                            advanceIndex = 2;
                        } else if (advance == 600L) {
                            advanceIndex = 3;
                        } else if (advance == 1800L) {
                            advanceIndex = 4;
                        } else if (advance == 3600L) {
                            advanceIndex = 5;
                        } else if (advance == 86400L) {
                            advanceIndex = 6;
                        } else if (advance == 259200L) {
                            advanceIndex = 7;
                        }
                    }
                    advanceFragment.setSelectedIndex(advanceIndex);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.ll_friend_notice, advanceFragment);
                    transaction.commitAllowingStateLoss();
                    advanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
                    noticeTimeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                    dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_bg);
                }
                break;

            case R.id.iv_birthday:
                // Build.VERSION.SDK is a string, so it is parsed. Below level 5 only an error
                // toast appears.
                if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                    // With no contact yet, the picker opens at once; otherwise a list offers
                    // option 0 to pick again or option 1 to remove the contact.
                    if ("".equals(noticeData.contactName)) {
                        Intent intent_contact = new Intent(context, SelectContactActivity.class);
                        intent_contact.putExtra("catid", String.valueOf(noticeData.catId));
                        // The current contacts are passed as JSON text, and the "" + turns a null
                        // into "null".
                        intent_contact.putExtra("contacts", "" + noticeData.getContactsJson());
                        startActivityForResult(intent_contact, requestContact);
                    } else {
                        final ListDialog dialog1 = new ListDialog(this);
                        dialog1.setStrings(contactOptions, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                dialog1.dismiss();
                                switch (position) {
                                    case 0:
                                        Intent intent_contact = new Intent(context, SelectContactActivity.class);
                                        intent_contact.putExtra("catid", String.valueOf(noticeData.catId));
                                        intent_contact.putExtra("contacts", "" + noticeData.getContactsJson());
                                        startActivityForResult(intent_contact, requestContact);
                                        break;
                                    case 1:
                                        // The text and old contact name are saved before the
                                        // contact is cleared, so fillNameFromContact can remove
                                        // the old name from the text.
                                        originalContent = nameEdit.getText().toString();
                                        originalName = noticeData.contactName;
                                        noticeData.contactName = "";
                                        noticeData.contactPhone = "";
                                        noticeData.contactIcon = "";
                                        fillNameFromContact();
                                        break;
                                }
                            }

                        });
                        dialog1.show();

                    }
                } else {
                    Toast.makeText(context, R.string.import_error,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_recycletime:

                Calendar calendar = Calendar.getInstance();
                // month is 1-based in NoticeData, so 1 is subtracted for Calendar.
                calendar.set(noticeData.year, noticeData.month - 1, noticeData.date);
                int cweekNumber = calendar.get(Calendar.DAY_OF_WEEK);
                // convert to a Monday-based index (Monday 0 ... Sunday 6)
                weekIndex = cweekNumber - 1;
                if (weekIndex == 0) {
                    weekIndex = 6;
                } else {
                    weekIndex -= 1;
                }
                // calendarType 0 uses the short list of cycle names; the handler's bounds check
                // keeps a larger stored index from breaking the label.
                if (noticeData.calendarType == 0) {
                    cycleNames = getResources().getStringArray(
                            R.array.festivalCycles_short);
                } else {
                    cycleNames = getResources().getStringArray(
                            R.array.festivalCycles);
                }

                new AlertDialog.Builder(this)
                        .setItems(cycleNames,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Item 3 opens the weekday picker, which sets cycle 3
                                        // itself. Any other item is stored as the cycle index
                                        // directly.
                                        if (which == 3) {
                                            showWeekDialog();
                                        } else {
                                            cycleMode = which;
                                            noticeData.cycle = which;
                                            handler.sendEmptyMessage(4);
                                        }
                                    }

                                }).show();

                break;

            case R.id.btn_ok:
                // Category 1003 needs a non-empty name; the error is shown on the field and the
                // save stops before anything is written.
                if (catId == 1003 && nameEdit.getText().toString().equals("")) {
                    nameEdit.setError(Html
                            .fromHtml("<font color=\"#000000\">"
                                    + getResources()
                                    .getString(
                                            R.string.birthdayMsgcanNotNull)
                                    + "</font>"));
                    nameEdit.requestFocus();
                    return;
                }

                NoteDbHelper.getInstance(this);
                Calendar.getInstance();
                noticeData.updateDate(noticeData);

                // Category 1003 keeps its title in the name field and its contacts in data. Other
                // categories take the title from the content field and store the packed weekday
                // mask.
                if (catId != 1003) {
                    // pack the '0'/'1' weekday characters back into an int
                    noticeData.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(cycleBits), 2).intValue()), 16);
                    noticeData.title = contentEdit.getText().toString().trim();
                } else {
                    noticeData.title = nameEdit.getText().toString().trim();
                    noticeData.data = noticeData.buildData();
                }

                // New notices are always inserted. Existing ones are written only if their compare
                // string changed, and are then marked unsynced with flag 6 before the update, sync
                // and alarm notice.
                if (noticeId == -1) {
                    NoteDbHelper.insert(noticeData);
                    SynService.startSync(this);
                    CalendarAlarmManager.getInstance(CustomNoticeActivity.this).notifyChange(noticeData.flag, noticeData.id);
                } else if (!originalKey.equals(noticeData.toCompareString())) {
                    noticeData.syncState = 0;
                    noticeData.flag = 6;
                    NoteDbHelper.update(noticeData);
                    int id = noticeId;
                    SynService.startSync(this);
                    CalendarAlarmManager.getInstance(CustomNoticeActivity.this).notifyChange(noticeData.flag, noticeData.id);
                }

                // RESULT_OK is returned even when an unchanged existing notice wrote nothing.
                setResult(RESULT_OK);

                // Alarms are refreshed in full only when the caller passed "new" as true.
                if (isNew) {
                    CalendarAlarmManager.refreshAlarms(CustomNoticeActivity.this);
                }
                finish();
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Each call builds a new listener that closes the weekday dialog and posts message 3 to
     * refresh the repeat label.
     */
    final View.OnClickListener createWeekClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekDialog.dismiss();
                handler.sendEmptyMessage(3);
            }
        };
    }

    /**
     * Created as a field while the activity is built, so it runs on the main looper; this lets
     * onCreate post label refreshes that run after the views are ready.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                case 4:
                    // The bounds check matters because cycleNames may be the short array, which
                    // has fewer entries than a stored cycle index can reach.
                    if (noticeData.cycle >= 0 && noticeData.cycle < cycleNames.length) {
                        recycleText.setText(cycleNames[noticeData.cycle]);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the contact picker is handled, and the old text and name
        // are captured before the contact fields are overwritten.
        if (resultCode == RESULT_OK && requestCode == requestContact) {
            originalContent = nameEdit.getText().toString();
            originalName = noticeData.contactName;

            String contactString = data.getStringExtra("contacts");

            if (contactString != null && !contactString.equals("")) {
                try {
                    JSONArray array = new JSONArray(contactString);

                    // Only the first contact in the array is used, and an empty array clears the
                    // contact. If a JSONException occurs, any fields already assigned stay and the
                    // name field is still refilled.
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);

                        noticeData.contactName = obj.getString("name");
                        noticeData.contactPhone = obj.getString("phone");
                        noticeData.contactIcon = obj.getString("icon");
                    } else {
                        noticeData.contactName = "";
                        noticeData.contactPhone = "";
                        noticeData.contactIcon = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                noticeData.contactName = "";
                noticeData.contactPhone = "";
                noticeData.contactIcon = "";
            }

            fillNameFromContact();
        }
    }

    /**
     * Puts the current contactName into the name field. For example, with text "Tom party", old
     * name "Tom" and new name "Ann", "Tom" is removed, leaving " party", and the result is "Ann
     * party". When there is no old name, the new name is put in front of originalContent.
     */
    final void fillNameFromContact() {
        if (nameEdit.getText().toString().equals("")) {
            nameEdit.setText(noticeData.contactName);
        } else {
            if (originalName != null && !originalName.equals("")) {
                String nameExtra = nameEdit.getText().toString().replace(originalName, "");
                nameEdit.setText(noticeData.contactName + nameExtra);
            } else {
                nameEdit.setText(noticeData.contactName + originalContent);
            }
        }
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

}
