/*
 * Builds a new task from an editor screen and stores it. onCreate derives a default start, end and
 * 15-minute reminder from the launch intent or the clock, wires the views, and fills them through
 * refreshDateViews, refreshRemindText and refreshRepeatText. onClick opens pickers and dialogs for
 * time, all-day, reminders, repeat, contacts and address; their listeners and onActivityResult
 * write back into the shared task and contacts fields and refresh the matching text. Saving copies
 * the view state into the task, inserts it into the event store, starts a sync and an alarm
 * update, then opens the task's detail screen. The activity registers on the EventBus in onCreate
 * and unregisters in onDestroy.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.AvatarRow;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationPickerDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.picker.DatePickerDialog;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;
import cn.ralvitor.ecalendar.ui.picker.RemindBeforeDialog;
import cn.ralvitor.ecalendar.ui.picker.ReminderDialog;
import cn.ralvitor.ecalendar.ui.picker.TimeRangeDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the task being edited in the task field; every picker result and the save path read and
 * write that one instance.
 */
public class AddTaskActivity extends EFragmentActivity implements
		View.OnClickListener {
	/**
	 * Application context set in onCreate, used for strings, account checks, toasts and the sync
	 * and alarm services.
	 */
	Context context;
	/**
	 * The three priority tabs, indexed the same way as timeType; refreshTimeTabs restyles all
	 * three from it.
	 */
	TextView[] timeTabs = new TextView[3];
	private TextView contactText, endDateText, endTimeText, endAmPmText, repeatText, remindText;
	Activity activity;
	private ImageView cancelButton, addressIcon, contactIcon;
	TextView addressText;
	ImageView saveButton;
	RelativeLayout rootLayout, optionsLayout;
	private LinearLayout contactsContainer, addressRow;
	LinearLayout contactRow, remindRow;
	private View moreLayout;

	EditText contentEdit;

	private static final int INTENT_CCALL_ADDRESS = 222;

	private int[] tabColors = {R.color.priority_0, R.color.priority_1, R.color.priority_2};

	CnNongLiManager lunarManager = new CnNongLiManager();

	/**
	 * Start time derived in onCreate; saveTask reuses this same instance to recompute task.time
	 * from the final start fields.
	 */
	private Calendar calendar;
	/**
	 * Start fields derived in onCreate, with the minute rounded down to a quarter hour.
	 */
	private int initYear, initMonth, initDay, initHour, initMinute;
	private boolean allDay;
	/**
	 * Set when the contact click sends a logged-in user without a bound phone to the bind screen;
	 * onEvent records bind results only while it is true.
	 */
	private boolean contactBindPending;
	private RelativeLayout timeLayout, repeatLayout, remindLayout;
	TaskBean task = new TaskBean();
	/**
	 * the member in task
	 */
	private ArrayList<ContactBean> contacts = new ArrayList<>();
	/**
	 * Index of the selected tab, 0 to 2; saveTask maps 2 to priority -1 and keeps 0 and 1 as they
	 * are.
	 */
	int timeType = 0;
	private TextView startDateText, startTimeText, startAmPmText, startDayText, startBigTimeText, endDayText, endBigTimeText;
	/**
	 * Id of a stored event to replace, read from the originDataId extra; -1 means a fresh task,
	 * and any other value is deleted just before the new row is inserted.
	 */
	private int originalDataId = -1;
	private TimeRangeDialog datePickerDialog;
	CheckBox allDayCheckBox;
	private RemindBeforeDialog remindDialog;
	private ReminderDialog remindListDialog;
	private DatePickerDialog repeatDialog;
	MessageDialog dialog;
	private MessageDialog repeatCustomDialog;
	private LocationPickerDialog addressDialog;
	/**
	 * Shared by both reminder dialogs, so either dialog's choice reaches the same listener.
	 */
	private AlertPickerListener reminderListener = new
			ReminderAlertListener(this);

	/**
	 * Applies a range chosen in the picker: each date array is year, 1-based month, day and each
	 * time array is hour, minute, as the month - 1 passed to Calendar.set shows. It rebuilds
	 * task.time from the new start, syncs the checkbox from the all-day flag and swaps the timed
	 * and all-day layouts to match.
	 */
	void setTime(boolean isAllDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime) {
		MLog.d("setTime: start" + new Gson().toJson(startDate) + " " + new Gson().toJson(startTime) + " end:"
				+ new Gson().toJson(endDate) + " " + new Gson().toJson(endTime));
		task.startYear = startDate[0];
		task.startMonth = startDate[1];
		task.startDate = startDate[2];
		task.startHour = startTime[0];
		task.startMinute = startTime[1];
		task.endYear = endDate[0];
		task.endMonth = endDate[1];
		task.endDate = endDate[2];
		task.endHour = endTime[0];
		task.endMinute = endTime[1];
		task.allDayFlag = !isAllDay ? 0 : 1;
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour,
				task.startMinute);
		// The Calendar is not cleared before set, so task.time keeps the seconds and milliseconds
		// of the moment getInstance ran.
		task.time = startCalendar.getTimeInMillis();
		allDayCheckBox.setChecked(task.isAllDay());
		refreshDateViews();
		if (allDayCheckBox.isChecked()) {
			findViewById(R.id.ll_time_layout).setVisibility(View.GONE);
			findViewById(R.id.ll_all_day_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_time_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_all_day_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Highlights the tab at timeType and dims the others; tab 1 gets its own selected background,
	 * while tabs 0 and 2 share one.
	 */
	void refreshTimeTabs() {
		for (int i = 0; i < 3; i++) {
			if (timeType == i) {
				if (timeType == 1) {
					timeTabs[i].setBackgroundResource(R.drawable.priority_tab_selected_high);
				} else {
					timeTabs[i].setBackgroundResource(R.drawable.priority_tab_selected);
				}
				timeTabs[i].setTextColor(context.getResources().getColor(R.color.new_gray6));
			} else {
				timeTabs[i].setBackgroundResource(R.drawable.priority_tab_unselected);
				timeTabs[i].setTextColor(context.getResources().getColor(R.color.new_gray2));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = getApplicationContext();

		// Registered early so TaskBindEvent posts reach onEvent; onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_add_task);
		task.advances = ReminderDefaults.getDefaultReminders();
		task.advance = task.advances[0];
		calendar = Calendar.getInstance();
		allDay = getIntent().getBooleanExtra("isAllDay", false);
		// Each missing extra falls back to the matching field of the current time, with the month
		// made 1-based.
		int year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
		int month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
		int date = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
		int hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
		int minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
		// A year of 0 in the extras resets the calendar to the current time and ignores the other
		// date extras.
		if (year == 0) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			calendar.set(year, month - 1, date, hour, minute);
		}
		// Shifts the start one hour ahead when the intent has no extras at all, or has extras but
		// no hour while the defaulted hour is below 23. With no extras at 14:37 the start becomes
		// 15:37, then rounds to 15:30 below; an intent that carries an hour is never shifted.
		if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("hour") && hour < 23) {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}

		initYear = calendar.get(Calendar.YEAR);
		initMonth = calendar.get(Calendar.MONTH) + 1;
		initDay = calendar.get(Calendar.DAY_OF_MONTH);
		initHour = calendar.get(Calendar.HOUR_OF_DAY);
		initMinute = calendar.get(Calendar.MINUTE);

		// Rounds the minute down to a quarter hour: 37 / 15 = 2, times 15 gives 30. Integer
		// division keeps the result at 0, 15, 30 or 45.
		initMinute = initMinute / 15;
		initMinute = initMinute * 15;
		if (initHour == 23 && initMinute > 45) {
			initMinute = 45;
		}

		// start time, or five minutes from now when none is set
		Calendar startCalendar = Calendar.getInstance();
		// The five-minute offset only matters when the fallback branch below is taken; either way
		// this instance is then reset to the chosen start.
		startCalendar.add(Calendar.MINUTE, 5);
		if (initYear == 0 && initMonth == 0 && initDay == 0 && initHour == -1 && initMinute == -1) {
			task.startYear = startCalendar.get(Calendar.YEAR);
			task.startMonth = startCalendar.get(Calendar.MONTH) + 1;
			task.startDate = startCalendar.get(Calendar.DAY_OF_MONTH);
			task.startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
			task.startMinute = startCalendar.get(Calendar.MINUTE);
		} else {
			task.startYear = initYear;
			task.startMonth = initMonth;
			task.startDate = initDay;
			task.startHour = initHour;
			task.startMinute = initMinute;
		}
		// Year, month, day, hour and minute are set explicitly, so only the seconds left over from
		// getInstance remain of the current clock.
		startCalendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour,
				task.startMinute);
		task.time = startCalendar.getTimeInMillis();
		// alarm 15 minutes before the start
		startCalendar.add(Calendar.SECOND, -900);
		// The alarm fields are read after stepping back 900 seconds, so the date rolls with them:
		// a start at 00:10 gives an alarm at 23:55 of the previous day.
		task.alarmYear = startCalendar.get(Calendar.YEAR);
		task.alarmMonth = startCalendar.get(Calendar.MONTH) + 1;
		task.alarmDate = startCalendar.get(Calendar.DAY_OF_MONTH);
		task.alarmHour = startCalendar.get(Calendar.HOUR_OF_DAY);
		task.alarmMinute = startCalendar.get(Calendar.MINUTE);
		// remindType 2 with an advance of 900 marks a reminder as set; refreshRemindText and the
		// reminder dialogs treat remindType 0 as no reminder.
		task.remindType = 2;
		task.advance = 900L;
		task.cycle = 0;
		task.flag = 5;
		task.isSyn = 0;

		// end time one hour after the start, or the end of the day
		if (task.startHour < 23) {
			// With the start hour below 23, adding 60 minutes always keeps the end on the start's
			// day, e.g. 22:45 becomes 23:45.
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.set(Calendar.YEAR, task.startYear);
			endCalendar.set(Calendar.MONTH, task.startMonth - 1);
			endCalendar.set(Calendar.DAY_OF_MONTH, task.startDate);
			endCalendar.set(Calendar.HOUR_OF_DAY, task.startHour);
			endCalendar.set(Calendar.MINUTE, task.startMinute);
			endCalendar.add(Calendar.MINUTE, 60);
			task.endYear = endCalendar.get(Calendar.YEAR);
			task.endMonth = endCalendar.get(Calendar.MONTH) + 1;
			task.endDate = endCalendar.get(Calendar.DAY_OF_MONTH);
			task.endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
			task.endMinute = endCalendar.get(Calendar.MINUTE);
		} else {
			task.endYear = task.startYear;
			task.endMonth = task.startMonth;
			task.endDate = task.startDate;
			// A start in hour 23 ends at hour 24 minute 0 of the same day rather than rolling the
			// date; showDatePicker and setTimeText both accept this hour 24 value.
			task.endHour = 24;
			task.endMinute = 0;
		}
		// The all-day flag comes from the isAllDay extra; the checkbox below reads it back through
		// task.isAllDay.
		task.allDayFlag = allDay ? 1 : 0;

		// The range picker is built once and primed with the start day; its listener hands results
		// to setTime.
		if (datePickerDialog == null) {
			datePickerDialog = new TimeRangeDialog(activity, new AddTaskTimeSetListener(this));
			datePickerDialog.setFirstDayOfWeek(-1);
		}
		datePickerDialog.preloadDay(task.startYear, task.startMonth, task.startDate);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);

		timeLayout = (RelativeLayout) findViewById(R.id.rl_times);
		repeatLayout = (RelativeLayout) findViewById(R.id.rl3);
		optionsLayout = (RelativeLayout) findViewById(R.id.rl_more_opt_opts);
		optionsLayout.setOnClickListener(null);
		moreLayout = findViewById(R.id.ll_more);
		moreLayout.setOnClickListener(this);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new
				GlobalLayoutListener(this));
		contentEdit = (EditText) findViewById(R.id.et_event);
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contactIcon = (ImageView) findViewById(R.id.iv_contact_icon);
		contactIcon.setOnClickListener(this);
		addressIcon = (ImageView) findViewById(R.id.iv_address_icon);
		addressIcon.setOnClickListener(this);
		cancelButton = (ImageView) findViewById(R.id.iv_close);
		cancelButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.iv_send);
		saveButton.setOnClickListener(this);
		// Tab views are looked up in index order, and each tab's listener is given that same
		// index.
		int[] tabIds = {R.id.ll_normal_type, R.id.ll_personal_type,
				R.id.ll_share_type};
		for (int i = 0; i < 3; i++) {
			timeTabs[i] = (TextView) findViewById(tabIds[i]);
			timeTabs[i].setOnClickListener(new TimeTabClickListener(this,
					i));
		}
		remindLayout = (RelativeLayout) findViewById(R.id.rl8);
		remindLayout.setOnClickListener(this);
		contactsContainer = (LinearLayout) findViewById(R.id
				.ll_contacts_container);
		contactText = (TextView) findViewById(R.id.tv_contact);
		addressRow = (LinearLayout) findViewById(R.id.rl_address);
		addressRow.setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.tv_address);
		contactRow = (LinearLayout) findViewById(R.id.rl2);
		remindRow = (LinearLayout) findViewById(R.id.rl9);
		startDateText = (TextView) findViewById(R.id.tv_start_time);
		startTimeText = (TextView) findViewById(R.id.tv_start_time_2);
		endDateText = (TextView) findViewById(R.id.tv_end_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time_2);
		// The same asset font is applied to the small and the large time labels.
		Typeface typeFace = Typeface.createFromAsset(getResources()
				.getAssets(), "roboto.ttf");
		startTimeText.setTypeface(typeFace);
		endTimeText.setTypeface(typeFace);
		startAmPmText = (TextView) findViewById(R.id.tv_start_time_error);
		endAmPmText = (TextView) findViewById(R.id.tv_end_time_error);
		startDayText = (TextView) findViewById(R.id.tv_start_time_big);
		startBigTimeText = (TextView)findViewById(R.id.tv_start_time_2_big);
		endDayText = (TextView) findViewById(R.id.tv_end_time_big);
		endBigTimeText = (TextView) findViewById(R.id.tv_end_time_2_big);
		startBigTimeText.setTypeface(typeFace);
		endBigTimeText.setTypeface(typeFace);
		remindText = (TextView) findViewById(R.id.tv_remind);
		repeatText = (TextView) findViewById(R.id.tv_repeat);
		findViewById(R.id.iv_start_time).setOnClickListener(this);
		findViewById(R.id.iv_start_time_2).setOnClickListener(this);
		findViewById(R.id.iv_end_time).setOnClickListener(this);
		findViewById(R.id.iv_end_time_2).setOnClickListener(this);

		// The checkbox starts from the task's flag; only the all-day case swaps the layouts here.
		allDayCheckBox = (CheckBox) findViewById(R.id.cb_all_day);
		allDayCheckBox.setChecked(task.isAllDay());
		if (allDayCheckBox.isChecked()) {
			findViewById(R.id.ll_time_layout).setVisibility(View.GONE);
			findViewById(R.id.ll_all_day_layout).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.rl_all_day).setOnClickListener(this);
		findViewById(R.id.rl6).setOnClickListener(this);
		findViewById(R.id.rl7).setOnClickListener(this);
		// Fills every label from the defaults just written into task, before any shared text or
		// contacts are applied.
		refreshDateViews();
		refreshRemindText();
		refreshRepeatText();
		originalDataId = getIntent().getIntExtra("originDataId", -1);
		// Shared text from EXTRA_TEXT becomes both the task title and the editor content.
		String content = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		if (!TextUtils.isEmpty(content)) {
			task.title = content;
			contentEdit.setText(content);
		}

		String members = getIntent().getStringExtra("contact");
		boolean membersParsed = false;
		// A JSON contact list in the contact extra opens the editor with the contact and reminder
		// rows shown and the extra options hidden; a null or empty result leaves the default
		// prompt.
		if (!TextUtils.isEmpty(members)) {
			Type type = new ContactsTypeToken(this).getType();
			ArrayList<ContactBean> result = new Gson().fromJson(members, type);
			if (result != null && result.size() > 0) {
				setContacts(result);
				optionsLayout.setVisibility(View.GONE);
				contactRow.setVisibility(View.VISIBLE);
				remindRow.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundColor(getResources().getColor
						(R.color.editor_bg_color));
				membersParsed = true;
			}
		}

		// Without parsed members the contact row shows an invite prompt when logged in, or a login
		// hint otherwise.
		if (!membersParsed) {
			if (AccountHelper.isLogin(context)) {
				contactText.setText(R.string.invite_contacts);
			} else {
				contactText.setText(R.string
						.string_tip_contacts_editor);
			}
		}

		// The save button starts dimmed and unclickable when the title is blank, counting
		// whitespace-only text as blank.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			ViewHelper.setAlpha(saveButton, 0.5f);
			saveButton.setClickable(false);
		} else {
			ViewHelper.setAlpha(saveButton, 1.0f);
			saveButton.setClickable(true);
		}
	}

	/**
	 * As written, no extras are added, so onCreate takes every default from the current time.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AddTaskActivity.class);
		String content = "";
		if (!TextUtils.isEmpty(content)) {
			intent.putExtra(Intent.EXTRA_TEXT, content);
		}
		String members = "";
		if (!TextUtils.isEmpty(members)) {
			intent.putExtra("contact", members);
		}
		activity.startActivity(intent);
	}

	/**
	 * Records the user's bind choice only for bind flows started from this screen and only for the
	 * three listed bind types; other events are ignored.
	 */
	public void onEvent(TaskBindEvent event) {
		if (contactBindPending) {
			boolean preLogin = event.type.equals("TypeBind") || event.type.equals
					("TypeBind2Invite") || event.type.equals("TypeBindAfterLogin");
			if (preLogin) {
				String label;
				if (event.confirmed) {
					label = "confirmBind";
				} else {
					label = "cancelBind";
				}
				EventTracker.onEvent("people", label);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate so the bus stops delivering to this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Writes the start and end into both the small labels and the large labels, then the year
	 * labels, all from the task fields.
	 */
	final void refreshDateViews() {
		startDateText.setText(CalendarUtils.formatDate(getApplicationContext(),
				false, true, true, task.startYear, task.startMonth, task.startDate).trim() + "");
		endDateText.setText(CalendarUtils.formatDate(getApplicationContext(),
				false, true, true, task.endYear, task.endMonth, task.endDate).trim() + "");

		setTimeText(startTimeText, startAmPmText, task.startHour, task.startMinute);
		setTimeText(endTimeText, endAmPmText, task.endHour, task.endMinute);
		String startDate = CalendarUtils.formatDate(getApplicationContext(),
				false, false, true, task.startYear, task.startMonth, task.startDate).trim() + " ";
		String endDate = CalendarUtils.formatDate(getApplicationContext(),
				false, false, true, task.endYear, task.endMonth, task.endDate).trim() + " ";
		// The date text, including its trailing space, is drawn at 24dip.
		Spannable startDateSpan = new SpannableString(startDate + "");
		startDateSpan.setSpan(new AbsoluteSizeSpan(CalendarUtils
				.dipToPx(ApplicationManager.context, 24)), 0, startDate.length() ,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startDateSpan.setSpan(new AbsoluteSizeSpan(CalendarUtils
						.dipToPx(ApplicationManager.context, 12)), startDate.length(),
				startDate.length() + "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startBigTimeText.setText(startDateSpan);
		Spannable endDateSpan = new SpannableString(endDate + "");
		endDateSpan.setSpan(new AbsoluteSizeSpan(CalendarUtils
				.dipToPx(ApplicationManager.context, 24)), 0, endDate.length() ,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		endDateSpan.setSpan(new AbsoluteSizeSpan(CalendarUtils
						.dipToPx(ApplicationManager.context, 12)), endDate.length(),
				endDate.length() + "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		endBigTimeText.setText(endDateSpan);

		// The year labels append the localized year word to the number.
		startDayText.setText(task.startYear + getString(R.string.string_year).trim());
		endDayText.setText(task.endYear + getString(R.string.string_year).trim());
	}

	/**
	 * In 24-hour mode the hour shows as given with an empty marker. In 12-hour mode hours below 12
	 * are AM with 0 shown as 12; others are PM as their distance from 12, again with 0 shown as
	 * 12. So 0:05 shows 12:05 AM, 13:30 shows hour 1 PM, and the end value 24 gives abs(12 - 24) =
	 * 12, shown as 12:00 PM.
	 */
	private static void setTimeText(TextView timeView, TextView amPmView, int
			hourOfDay, int minute) {
		if (!DateFormat.is24HourFormat(ApplicationManager.context)) {
			String am = ApplicationManager.context.getString(R.string.am);
			String pm = ApplicationManager.context.getString(R.string.pm);
			if (12 - hourOfDay > 0) {
				if (hourOfDay == 0) {
					hourOfDay = 12;
				}
				timeView.setText(CalendarUtils.twoDigits(hourOfDay) + ":" +
						CalendarUtils.twoDigits(minute));
				amPmView.setText(am);
			} else {
				int hour = Math.abs(12 - hourOfDay);
				if (hour == 0) {
					hour = 12;
				}
				timeView.setText(CalendarUtils.twoDigits(hour) + ":" +
						CalendarUtils.twoDigits(minute));
				amPmView.setText(pm);
			}
		} else {
			timeView.setText(CalendarUtils.twoDigits(hourOfDay) + ":" + CalendarUtils
					.twoDigits(minute));
			amPmView.setText("");
		}
	}

	/**
	 * An all-day task has one reminder offset, so task.advance is shown; a timed task shows every
	 * offset in task.advances. remindType 0 reaches both text builders as false.
	 */
	final void refreshRemindText() {
		String text;
		if (allDayCheckBox.isChecked()) {
			text = CalendarUtils
					.getAdvanceText(task.remindType != 0, task.advance);
		} else {
			text = CalendarUtils
					.getAdvancesText(task.remindType != 0, ScheduleUtils.joinTimes(task.advances));
		}
		remindText.setText(text);
	}

	/**
	 * Starts from the cycle text and, for a repeating task, appends either the repeat end date in
	 * yyyy.MM.dd. form or the no-end text. Chinese locales join the parts without spaces, others
	 * with them.
	 */
	final void refreshRepeatText() {
		StringBuilder sb = new StringBuilder
				(CalendarUtils.getCycleText(task.cycle, String.valueOf(task.cycleWeek),
						true));
		if (task.cycle != 0) {
			if (task.repeatEndTime > 0) {
				Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTimeInMillis(task.repeatEndTime);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy" +
						".MM.dd.");
				String dateStr = dateFormat.format(endCalendar
						.getTime());
				if (CalendarUtils.isChineseLocale(context)) {
					sb.append(context.getString(R.string.string_limmit_to))
							.append(dateStr);
				} else {
					sb.append(" ").append(context.getString(R.string
							.string_limmit_to)).append(" ").append(dateStr);
				}
			} else {
				if (CalendarUtils.isChineseLocale(context)) {
					sb.append(context.getString(R.string.string_no_end_date));
				} else {
					sb.append(" ").append(context.getString(R.string
							.string_no_end_date));
				}
			}
		}
		repeatText.setText(sb.toString());
	}

	/**
	 * Any exception from hiding the keyboard is caught and ignored, so the click handlers that
	 * call it carry on.
	 */
	private void hideKeyboard() {
		try {
			CalendarUtils.hideSoftInput(contentEdit);
		} catch (Exception e) {
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.iv_start_time:
			case R.id.iv_start_time_2:
			case R.id.iv_end_time:
			case R.id.iv_end_time_2:
				// All four time fields open the same range picker.
				showDatePicker();
				hideKeyboard();
				break;
			case R.id.rl_all_day:
				EventTracker.onEvent("allday", "alldayInView");
				// Toggling flips only the checkbox and the layouts; the task's all-day flag is
				// written from the checkbox later, in saveTask.
				allDayCheckBox.toggle();
				if (allDayCheckBox.isChecked()) {
					findViewById(R.id.ll_time_layout).setVisibility(View.GONE);
					findViewById(R.id.ll_all_day_layout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_time_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_all_day_layout).setVisibility(View.GONE);
				}
				break;
			case R.id.ll_more:
				CalendarUtils.hideSoftInputFromWindow(context, contentEdit.getWindowToken());
				EventTracker.onEvent("addition", "clickMore");
				// Removing its own listener makes the reveal run once, so a second tap cannot
				// restart the animation.
				moreLayout.setOnClickListener(null);
				// The row height drives the moves: the more row rises by half of it while the
				// contact and reminder rows slide up from one full height below and the options
				// fade out, all over 300 ms.
				final int translationHeight = this.moreLayout.getHeight();
				int optionDuration = 300;
				ObjectAnimator animMoreLayout = ObjectAnimator.ofFloat(moreLayout,
						"translationY", 0, -translationHeight / 2);

				ObjectAnimator animMoreOptions = ObjectAnimator.ofFloat(optionsLayout,
						"alpha", 1f, 0f);
				ObjectAnimator animContactRow = ObjectAnimator.ofFloat(contactRow,
						"translationY", translationHeight, 0);
				ObjectAnimator animRemindRow = ObjectAnimator.ofFloat(remindRow,
						"translationY", translationHeight, 0);
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(animMoreLayout, animMoreOptions, animContactRow,
						animRemindRow);
				animSet.addListener(new AddTaskAnimatorListener(this));
				animSet.setDuration(optionDuration).start();
				break;
			case R.id.iv_contact_icon:
				// No break: the icon records its own event and then runs the row's handler.
				EventTracker.onEvent("addition", "clickContactIcon");
			case R.id.rl8:
				hideKeyboard();
				EventTracker.onEvent("addition", "clickContact");
				if (AccountHelper.isLogin(context)) {
					// A logged-in user whose bind state is not 1 is sent to phone binding first,
					// and contactBindPending is set so onEvent tracks the result. Bound users with
					// contacts open the member list, others the invite picker; both answer on
					// request code 111.
					if (AccountPrefs.getInstance(context).getBindState() != 1) {
						PhoneFirstActivity.start(activity, "", "",
								"TypeBind2Invite");
						contactBindPending = true;
					} else if (contacts.size() > 0) {
						Intent inviteIntent = new Intent(activity,
								MembersActivity.class);
						inviteIntent.putExtra("isFromAdd", true);
						inviteIntent.putExtra("ownerUid", task.getOwnerUid(context));
						inviteIntent.putExtra("input", new Gson().toJson
								(contacts));
						startActivityForResult(inviteIntent, 111);
					} else {
						InviteMembersActivity.startForResult(2, activity,
								contacts, 111);
					}
				} else {
					// Logged-out users get a tip and the login guide; that screen is not started
					// for a result.
					CalendarUtils.showToast(context, R
							.string.contacts_login_tips);
					Intent intent = new Intent(activity,
							LoginGuideActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_address_icon:
				// No break: the icon records its own event and then runs the address row's
				// handler.
				EventTracker.onEvent("addition", "clickAddressIcon");
			case R.id.rl_address:
				EventTracker.onEvent("addition", "clickAddress");
				hideKeyboard();
				// The textPlaceInput flag picks between the place dialog, which reports through
				// its listener, and a text input screen that answers on INTENT_CCALL_ADDRESS.
				if (!ApplicationManager.textPlaceInput) {
					if (addressDialog == null) {
						addressDialog = new LocationPickerDialog(activity);
						addressDialog.setListener(new AddTaskLocationListener(this));
					}
					addressDialog.showWithText(task.place);
				} else {
					InputContentActivity.startForResult
							(activity, INTENT_CCALL_ADDRESS,
							task.place, context.getString(R.string.address), -1,
									true);
				}
				// Both ids reach here, so only a tap on the icon records this third event.
				if (view.getId() == R.id.iv_address_icon) {
					EventTracker.onEvent("location", "iconClick");
				}
				break;
			case R.id.iv_close:
				hideKeyboard();
				// Cancel discards the task without saving; the event only notes whether text was
				// typed, counting whitespace as text.
				finish();
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					EventTracker.onEvent("Cancel", "empty");
				} else {
					EventTracker.onEvent("Cancel", "notEmpty");
				}
				break;
			case R.id.iv_send:
				hideKeyboard();
				// saveTask must run first: it fills task.id from the insert, and the detail screen
				// receives that id as dataId.
				saveTask();
				Intent intent = new Intent(activity,
						TaskDetailNewVisionActivity.class);
				intent.putExtra("dataId", task.id);
				startActivity(intent);
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.rl7:
				EventTracker.onEvent("addition", "clickRemind");
				// All-day tasks use the single-offset dialog and timed tasks the multi-offset
				// list; with remindType 0 each opens with -1 selected.
				if (allDayCheckBox.isChecked()) {
					if (remindDialog == null) {
						remindDialog = new RemindBeforeDialog(this);
						remindDialog.setListener(reminderListener);
					}
					if (task.remindType == 0) {
						remindDialog.setSelectedOffset(-1);
					} else {
						remindDialog.setSelectedOffset(task.advance);
					}
					remindDialog.show();
				} else {
					if (remindListDialog == null) {
						remindListDialog = new ReminderDialog(activity);
						remindListDialog.setListener(reminderListener);
					}
					if (task.remindType == 0) {
						remindListDialog.setSelectedTimes(new long[]{-1});
					} else {
						remindListDialog.setSelectedTimes(task.advances);
					}
					remindListDialog.show();
				}
				hideKeyboard();
				break;
			case R.id.rl6:
				EventTracker.onEvent("addition", "clickRepeat");
				// The repeat picker is offered only when start and end fall on the same day; a
				// multi-day task gets an explanatory dialog instead, built once and reused.
				if (task.startYear == task.endYear && task.startMonth == task.endMonth
						&& task.startDate == task.endDate) {
					if (repeatDialog == null) {
						repeatDialog = new DatePickerDialog(activity);
						repeatDialog.setCallback(new RepeatCallback(this));
					}
					repeatDialog.setExtraText(ScheduleUtils.getRepeatTitle(task.startYear, task.startMonth,
							task.startDate, task.calendarType));
					repeatDialog.setDate(task.calendarType, ScheduleUtils.getCycleValue(task),
							ScheduleUtils.getCycleInterval(task), task.repeatEndTime <= 0,
							ScheduleUtils.getCycleEndDate(task));
					repeatDialog.show();
				} else {
					if (repeatCustomDialog == null) {
						repeatCustomDialog = new MessageDialog
								(activity);
						repeatCustomDialog.setTitleText(
								getResources().getString(R.string.repeat_title));
						String content = getResources().getString(R.string
								.end_year_repeat_custom);
						repeatCustomDialog.setMessage(content);
						repeatCustomDialog.setPositiveButton(getResources().getString(R
								.string.know), null);
					}
					repeatCustomDialog.show();
				}
				hideKeyboard();
				break;
		}
	}

	/**
	 * Replaces the held contacts with the list's items, then shows the count text or, when empty,
	 * hides the avatar row and restores the login-dependent prompt. AvatarRow gets the limit 5 in
	 * both cases.
	 */
	private void setContacts(ArrayList<ContactBean> list) {
		contacts.clear();
		contacts.addAll(list);
		contactsContainer.setOrientation(LinearLayout.HORIZONTAL);
		if (contacts.size() > 0) {
			contactsContainer.setVisibility(View.VISIBLE);
			String content = String.format(getString(R.string
					.tips_contact_count), contacts.size
					() + "");
			contactText.setText(content);
		} else {
			contactsContainer.setVisibility(View.GONE);
			if (AccountHelper.isLogin(context)) {
				contactText.setText(R.string.invite_contacts);
			} else {
				contactText.setText(R.string
						.string_tip_contacts_editor);
			}
		}
		AvatarRow.addAvatars(activity, contactsContainer, contacts, 5,
				false);
	}

	/**
	 * Copies the editor state into task and stores it. Order matters: the time is recomputed after
	 * the all-day hours are forced, the data blob is packed after members and priority are set,
	 * the old row is deleted before the insert, and the new id feeds the sync and alarm update.
	 * Always returns true.
	 */
	private boolean saveTask() {
		if (allDayCheckBox.isChecked()) {
			task.allDayFlag = 1;
		} else {
			task.allDayFlag = 0;
		}
		// All-day tasks store both hours as 10:00, so task.time for such a task points at 10:00 of
		// the start day.
		if (task.isAllDay()) {
			task.startHour = 10;
			task.startMinute = 0;
			task.endHour = 10;
			task.endMinute = 0;
		}
		task.lineType = 8;
		task.subCatalogId = 8001;
		task.flag = 5;
		task.isSyn = 0;
		task.title = contentEdit.getText().toString().trim();
		ScheduleUtils.prepareEvent(task);
		EventDbHelper.getInstance(activity);
		// calendar still carries the seconds from onCreate; only the fields set here change.
		calendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour,
				task.startMinute);
		task.time = calendar.getTimeInMillis();
		task.createTime = System.currentTimeMillis();
		task.updateTime = task.createTime;

		task.members = ScheduleUtils.contactsToJson
				(contacts, LocaleUtils.getCurrentUid(context));
		try {
			// Tab 2 maps to priority -1; tabs 0 and 1 keep their index as the priority.
			task.priority = (timeType == 2 ? -1 : timeType);
		} catch (Exception e) {
			task.priority = 0;
		}
		task.data = task.packData();
		if (originalDataId != -1) {
			EventDbHelper.deleteEvent(originalDataId);
		}
		if (AccountHelper.isLogin(context)) {
			task.uid = SyncManager.getInstance(context).getUid();
		}
		// The returned row id is narrowed to int and becomes the task's id for sync, alarms and
		// the detail screen.
		task.id = (int) EventDbHelper.insert(task);
		SynService.startSync(context, task.id, false);
		CalendarAlarmManager.getInstance(context.getApplicationContext())
				.updateAlarm(task.id, task.flag, task.lineType, task.subCatalogId);

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the task and the views unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 111) {
				// Request 111 comes from the member and invite screens; a non-empty output list is
				// saved as recent contacts and shown, and a parse failure is only printed.
				String output = data.getStringExtra("output");

				if (!TextUtils.isEmpty(output)) {
					try {
						ArrayList<ContactBean> result = new Gson().fromJson
								(output, new ActivityResultContactsTypeToken
										(this).getType());
						ScheduleUtils.saveRecentContacts(context, result);
						setContacts(result);
						optionsLayout.setVisibility(View.GONE);
						contactRow.setVisibility(View.VISIBLE);
						remindRow.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == INTENT_CCALL_ADDRESS) {
				// The text input screen returns the place as text, and both coordinates are
				// overwritten with the same fixed value.
				String place = data.getStringExtra("result");
				task.place = place;
				task.latitude = -2.147483648E09;
				task.longitude = -2.147483648E09;
				if (!TextUtils.isEmpty(place)) {
					addressText.setText(place);
				} else {
					addressText.setText(R.string.none);
				}

				// Any address result reveals the contact and reminder rows and hides the extra
				// options, the same as the contacts result.
				optionsLayout.setVisibility(View.GONE);
				contactRow.setVisibility(View.VISIBLE);
				remindRow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The picker opens on the current start and end and on the all-day state. Its listener then
	 * writes the result back through setTime. An end at hour 24 is given as 23:59 of its day, so
	 * the range stays on one day; the start is given without its seconds.
	 */
	private void showDatePicker() {
		datePickerDialog.showRange(task.time / 60000 * 60000, task.getEndTime() - (task.endHour == 24 ? 60000 : 0), allDayCheckBox.isChecked());
	}

}
