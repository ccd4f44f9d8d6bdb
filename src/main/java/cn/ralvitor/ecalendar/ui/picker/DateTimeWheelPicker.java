/*
 * Builds a start/end date-and-time range picker from month, day, hour, five-minute and AM/PM
 * wheels, plus two tabs that choose which endpoint the wheels edit. The year/month/day/hour/minute
 * fields hold the endpoint being edited, and selectedMillis holds the other one. setTime must run
 * first, because it creates both calendars and registers the per-wheel listeners, which write the
 * fields and call commitSelection. commitSelection keeps the end later than the start in whole
 * minutes: when they meet or cross, it moves the other endpoint one hour away, then reports both
 * times to the DateTimeSelectListener. Switching tabs swaps the two endpoints between the wheels
 * and selectedMillis.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

public final class DateTimeWheelPicker implements View.OnClickListener {
	/**
	 * Wheel state of the endpoint being edited. month is 1-based, and updateFromCalendar loads
	 * hour as HOUR_OF_DAY (0..23) even when the wheel shows 12-hour values.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;
	/**
	 * Half of the day shown by the AM/PM wheel; updateFromCalendar sets it only in 12-hour mode.
	 */
	boolean isAm = true;
	private final CnNongLiManager lunarManager;
	private final String amText;
	private final String pmText;
	boolean is24Hour;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private WheelView amPmWheel;
	private WheelView[] wheels = new WheelView[4];
	int highlightColor;

	/**
	 * True while the wheels edit the start time, false while they edit the end.
	 */
	boolean isStart = true;
	private Calendar startCalendar;
	private Calendar endCalendar;
	private TextView startDateText;
	private TextView endDateText;
	private TextView startTimeText;
	private TextView endTimeText;
	private View startIndicator;
	private View endIndicator;
	private View startTab;
	private View endTab;

	// Time of the endpoint that is not being edited.
	private long selectedMillis;
	final Resources resources;
	private final Context context;
	private WheelChangeListener dayListener;
	private WheelChangeListener monthListener;
	private WheelChangeListener amPmListener;
	private WheelChangeListener minuteListener;
	private WheelChangeListener hourListener;
	private int[] wheelStates = new int[4];
	/**
	 * Read by the month listener; it is false while updateFromCalendar moves the wheels.
	 */
	boolean isReady = false;
	/**
	 * Wheel index i stands for minute i * 5, so indexes 0..11 cover 00..55.
	 */
	String[] minuteLabels = new String[] {
			"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"
	};
	/**
	 * Receives each committed range; commitSelection does nothing while it is null.
	 */
	public DateTimeSelectListener listener = null;
	private int currentYear;
	
	private RelativeLayout allDayLayout;
	private CheckBox allDayCheck;
	private ViewGroup rootView;

	// Converts a 12-hour wheel value to an hour of day.
	static int to24Hour(int hour, boolean isAm) {
		if (hour == 12) {
			if (isAm) {
				hour = 0;
			} else {
				hour = 12;
			}
		} else if (!isAm) {
			hour += 12;
		}
		return hour;
	}

	// Moves an hour of day into the other half of the day after an AM/PM switch.
	static int switchAmPmHour(int hour, boolean isAm) {
		int result = 12;
		if (hour == 12) {
			if (isAm) {
				result = 0;
			}
		} else {
			result = isAm ? hour - 12 : hour + 12;
		}
		return result;
	}

	/**
	 * month2 is 1-based, and any value outside the 31-day and 30-day lists, 2 included, takes the
	 * February branch. It uses the Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023
	 * give 28.
	 */
	static int getDaysInMonth(int year2, int month2) {
		switch(month2) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return year2 % 4 == 0 && year2 % 100 != 0 || year2 % 400 == 0 ? 29 : 28;
		}
	}
	
	/**
	 * Returns the index of the nearest five-minute slot, rounding remainders of 3 and 4 up. For
	 * example, 22 gives 4 (20 min), 23 gives 5 (25 min), and 58 gives 12, which callers multiply
	 * back to minute 60.
	 */
	private static int roundToFiveMinutes(int originalMinute) {
		int quotient = originalMinute / 5;
		int remainder = originalMinute % 5;
		if(remainder >= 3) {
			return quotient + 1;
		}
		return quotient;
	}
	
	/**
	 * Builds only the views, fonts and adapters; the calendars and wheel listeners come from
	 * setTime, so setTime must be called before the tabs or wheels are used.
	 */
	public DateTimeWheelPicker(Context context, DateTimeSelectListener listener) {
		this.context = context;
		resources = this.context.getResources();
		lunarManager = new CnNongLiManager();
		is24Hour = DateFormat.is24HourFormat(this.context);
		amText = this.context.getString(R.string.AM);
		pmText = this.context.getString(R.string.PM);

		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		this.listener = listener;
		rootView = (ViewGroup) layoutInflater.inflate(
						R.layout.datetime_wheel_picker, null);
		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		wheels[0] = monthWheel;
		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		wheels[1] = dayWheel;
		hourWheel = (WheelView) rootView.findViewById(R.id.hours);
		wheels[2] = hourWheel;
		minuteWheel = (WheelView) rootView.findViewById(R.id.mins);
		wheels[3] = minuteWheel;
		amPmWheel = (WheelView) rootView.findViewById(R.id.amPm);
		
		Typeface typeface = Typeface.createFromAsset(resources.getAssets(), "roboto.ttf");
		
		highlightColor = resources.getColor(R.color.light_red);
		monthWheel.setCyclic(true);
		monthWheel.setItemsTextColor(resources.getColor(R.color.black));
		monthWheel.refresh();
		dayWheel.setCyclic(true);
		dayWheel.setItemsTextColor(resources.getColor(R.color.black));
		dayWheel.refresh();
		hourWheel.setCyclic(true);
		hourWheel.setItemsTextColor(resources.getColor(R.color.black));
		hourWheel.refresh();
		minuteWheel.setCyclic(true);
		minuteWheel.setItemsTextColor(resources.getColor(R.color.black));
		minuteWheel.refresh();
		amPmWheel.setCyclic(true);
		amPmWheel.setItemsTextColor(resources.getColor(R.color.black));
		amPmWheel.refresh();
		
		startIndicator = rootView.findViewById(R.id.date_start_indicator);
		endIndicator = rootView.findViewById(R.id.date_end_indicator);
		startDateText = (TextView) rootView.findViewById(R.id.datetime_date1);
		startTimeText = (TextView) rootView.findViewById(R.id.time_text1);
		endDateText = (TextView) rootView.findViewById(R.id.datetime_date2);
		endTimeText = (TextView) rootView.findViewById(R.id.time_text2);
		startTimeText.setTypeface(typeface);
		endTimeText.setTypeface(typeface);
		startTab = rootView.findViewById(R.id.date_start_tab);
		startTab.setOnClickListener(this);
		endTab = rootView.findViewById(R.id.date_end_tab);
		endTab.setOnClickListener(this);
		monthWheel.setOnClickListener(this);
		dayWheel.setOnClickListener(this);
		hourWheel.setOnClickListener(this);
		minuteWheel.setOnClickListener(this);
		
		allDayLayout = (RelativeLayout) rootView.findViewById(R.id.all_day_layout);
		allDayLayout.setOnClickListener(this);
		allDayCheck = (CheckBox) rootView.findViewById(R.id.all_day_check);
		
		// Month labels run 01..12 with the month suffix appended and tab characters stripped from
		// it.
		monthWheel.setAdapter(
				new NumericWheelAdapter(1, 12, "%02d" + resources.getString(R.string.date_text_month).replace("\t", "")));
		wheelStates[0] = 1;

		int daysInMonth;
		// year and month are still 0 here, so this takes the February branch, where 0 counts as a
		// leap year (0 % 400 == 0) and gives 29 days. updateFromCalendar rebuilds the day adapter
		// with the real month.
		daysInMonth = getDaysInMonth(year, month);
		dayWheel.setAdapter(
				new NumericWheelAdapter(1, daysInMonth, "%02d" + resources.getString(R.string.date_text_day).replace("\t", "")));
		wheelStates[1] = 1;

		// In 24-hour mode the hour wheel index equals the hour of day. In 12-hour mode, index
		// 0..11 shows 1..12 and the AM/PM wheel supplies the half.
		if (is24Hour) {
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wheelStates[2] = 0;
		} else {
			hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			wheelStates[2] = 1;
		}

		minuteWheel.setAdapter(new ArrayWheelAdapter(minuteLabels));
		wheelStates[3] = 0;
		
		if (is24Hour) {
			amPmWheel.setVisibility(View.GONE);
		} else {
			amPmWheel.setVisibility(View.VISIBLE);
			amPmWheel.setAdapter(new ArrayWheelAdapter(new String[] { amText, pmText }));
		}
	}
	
	public final View getView() {
		return rootView;
	}

	/**
	 * Both endpoints are rounded to five minutes before loading. A rounded minute of 60 (from 58
	 * or 59) is carried into the next hour by the lenient Calendar, so 9:58 becomes 10:00. The
	 * start goes to the wheels and the end to selectedMillis.
	 */
	public final void setTime(long day1, long day2, boolean isAllDay) {
		MLog.d("setTime: " + day1 + " "
				+ day2);
		startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(day1);
		startCalendar.set(Calendar.MINUTE, roundToFiveMinutes(startCalendar.get(Calendar.MINUTE)) * 5);
		endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(day2);
		endCalendar.set(Calendar.MINUTE, roundToFiveMinutes(endCalendar.get(Calendar.MINUTE)) * 5);
		isStart = true;
		selectedMillis = endCalendar.getTimeInMillis();
		currentYear = endCalendar.get(Calendar.YEAR);

		// Loads the start into the wheels before any listener below is registered.
		updateFromCalendar(startCalendar);
		// isStart is already true, so this only colours the labels and shows the start indicator;
		// no endpoint swap happens.
		setTabSelected(isStart);
		updateDateText(true,year, month, day);
		updateDateText(false,endCalendar.get(Calendar.YEAR), (endCalendar.get(Calendar.MONTH) + 1), endCalendar.get(Calendar.DAY_OF_MONTH));
		updateTimeText(true,hour, minute);
		updateTimeText(false,endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));

		// Listener objects are created once and reused across setTime calls.
		if (this.monthListener == null) {
			this.monthListener = new DateTimeMonthWheelListener(
					this);
		}

		if (this.dayListener == null) {
			this.dayListener = new DayWheelListener(this);
		}

		// Clearing before adding keeps repeated setTime calls from registering the same listener
		// twice.
		this.monthWheel.clearChangingListeners();
		this.dayWheel.clearChangingListeners();
		this.monthWheel.clearScrollingListeners();
		this.dayWheel.clearScrollingListeners();
		this.monthWheel.addChangingListener(this.monthListener);
		this.dayWheel.addChangingListener(this.dayListener);
		// A fresh highlight scroll listener is added on each call, and the clears above drop the
		// earlier ones.
		monthWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		dayWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		
		if (this.hourListener == null) {
			this.hourListener = new HourWheelListener(this);
		}
		if (this.minuteListener == null) {
			this.minuteListener = new MinuteWheelListener(this);
		}
		if (this.amPmListener == null) {
			this.amPmListener = new AmPmWheelListener(this);
		}
		
		this.hourWheel.clearChangingListeners();
		this.minuteWheel.clearChangingListeners();
		this.amPmWheel.clearChangingListeners();
		this.hourWheel.clearScrollingListeners();
		this.minuteWheel.clearScrollingListeners();
		
		this.hourWheel.addChangingListener(this.hourListener);
		this.minuteWheel.addChangingListener(this.minuteListener);
		this.amPmWheel.addChangingListener(this.amPmListener);
		
		hourWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		minuteWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		
		// Only the check box changes here; nothing is committed.
		allDayCheck.setChecked(isAllDay);
	}

	/**
	 * Copies a calendar into the edit fields and moves the wheels to match. isReady stays false
	 * until the last wheel is set, so the month listener does not commit these moves.
	 */
	@SuppressWarnings("deprecation")
	private void updateFromCalendar(Calendar calendar) {
		isReady = false;
		this.year = calendar.get(Calendar.YEAR);
		this.month = (1 + calendar.get(Calendar.MONTH));
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);

		int daysInMonth;
		this.monthWheel.setCurrentItem(this.month - 1);
		daysInMonth = getDaysInMonth(this.year, this.month);
		// The day adapter is rebuilt for this month before its item is set, so day 31 exists when
		// a 31-day month is loaded.
		this.dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + resources.getString(R.string.date_text_day)));
		this.dayWheel.setCurrentItem(this.day - 1);

		// (12 - hour) > 0 means hour < 12, which selects AM (item 0); otherwise PM (item 1).
		if (!is24Hour) {
			if ((12 - this.hour) > 0) {
				this.isAm = true;
				this.amPmWheel.setCurrentItem(0);
			} else {
				this.isAm = false;
				this.amPmWheel.setCurrentItem(1);
			}
		}
		
		if (is24Hour) {
			this.hourWheel.setCurrentItem(this.hour);
		} else {
			// Maps the hour of day to a 1..12 wheel value, then to index value - 1. Hour 0 gives
			// 12 (index 11), 9 gives index 8, 12 gives 12 (index 11), and 13 gives 1 (index 0).
			int v;
			if ((12 - this.hour) > 0) {
				v = this.hour;
				if(v == 0) {
					v = 12;
				}
			} else {
				v = Math.abs(12 - this.hour);
				if(v == 0) {
					v = 12;
				}
			}
			this.hourWheel.setCurrentItem(v - 1);
		}
		
		// After setTime's rounding the minute is already a multiple of 5, so this is its exact
		// label index.
		this.minuteWheel.setCurrentItem(roundToFiveMinutes(minute));
		isReady = true;
	}

	/**
	 * Builds the edited time from the fields on a fresh Calendar, whose seconds and milliseconds
	 * come from the current clock. That is why both endpoints are compared in whole minutes (ms /
	 * 60000).
	 */
	final void commitSelection() {
		if (listener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DATE, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			long selected = calendar.getTimeInMillis();
			// Editing the start: if it reaches or passes the end, the end becomes start plus one
			// hour and its labels are rewritten. A start of 10:00 against an end of 10:00 moves
			// the end to 11:00; a start of 09:00 against 10:00 leaves the end alone.
			if(isStart) {
				Calendar temp = Calendar.getInstance();
				temp.setTimeInMillis(selectedMillis);
				MLog.e(selected/60000L + " --- " + selectedMillis/60000L);
				if(selected/60000L >= selectedMillis/60000L) {
					temp.setTimeInMillis(selected);
					temp.add(Calendar.HOUR_OF_DAY, 1);
					selectedMillis = temp.getTimeInMillis();
					currentYear = temp.get(Calendar.YEAR);
					updateDateText(false,temp.get(Calendar.YEAR), temp.get(Calendar.MONTH) + 1, temp.get(Calendar.DAY_OF_MONTH));
					updateTimeText(false, temp.get(Calendar.HOUR_OF_DAY), temp.get(Calendar.MINUTE));
				}
				listener.onRangeSelected(selected, selectedMillis, allDayCheck.isChecked());
				// The all-day state is reported before it is cleared. The all-day tap therefore
				// reports true once, and later commits report false.
				if(allDayCheck.isChecked()) {
					allDayCheck.setChecked(false);
				}
			} else {
				Calendar temp = Calendar.getInstance();
				temp.setTimeInMillis(selectedMillis);
				if(selected/60000L <= selectedMillis/60000L) {
					temp.setTimeInMillis(selected);
					temp.add(Calendar.HOUR_OF_DAY, -1);
					selectedMillis = temp.getTimeInMillis();
					currentYear = temp.get(Calendar.YEAR);
					updateDateText(true,temp.get(Calendar.YEAR), temp.get(Calendar.MONTH) + 1, temp.get(Calendar.DAY_OF_MONTH));
					updateTimeText(true, temp.get(Calendar.HOUR_OF_DAY), temp.get(Calendar.MINUTE));
				}
				listener.onRangeSelected(selectedMillis, selected, allDayCheck.isChecked());
				if(allDayCheck.isChecked()) {
					allDayCheck.setChecked(false);
				}
			}
		}
	}

	/**
	 * In 12-hour mode the last two characters of the formatted time are drawn at 10dp and the rest
	 * at 27dp; 24-hour text keeps one size. The format check reads the application context, not
	 * the is24Hour field.
	 */
	final void updateTimeText(boolean isStartTime, int hour, int minute) {
		String time = CalendarUtils.formatTime(hour, minute);
		SpannableString spanStr = new SpannableString(time);
		if(!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
			spanStr.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 27.0F)), 0,  time.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 10.0F)), time.length()-2, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(isStartTime) {
			startTimeText.setText(spanStr);
		} else {
			endTimeText.setText(spanStr);
		}
	}
	
	/**
	 * The label is the trimmed formatted date, a space, then the lunar text for the same day;
	 * isStart picks which label changes.
	 */
	final void updateDateText(boolean isStart, int year, int month, int day) {
		String cnDate = CalendarUtils.getLunarText(year, month, day);
		String date = CalendarUtils.formatDate(context, false, true, true, year, month, day).trim()+" "+cnDate;
		if(isStart) {
			startDateText.setText(date);
		} else {
			endDateText.setText(date);
		}
	}
	
	/**
	 * Recolours the time labels and indicators on every call, but swaps endpoints only when the
	 * tab actually changes. On a swap, the wheel values are saved into the calendar of the
	 * endpoint being left, the other endpoint is restored from selectedMillis, selectedMillis
	 * takes the left endpoint's time, and the wheels reload. Reading selectedMillis after
	 * overwriting it would load the wrong endpoint.
	 */
	private void setTabSelected(boolean isStart) {
		startTimeText.setTextColor(isStart ? resources.getColor(R.color.new_theme_color) : resources.getColor(R.color.new_bg));
		endTimeText.setTextColor(!isStart ? resources.getColor(R.color.new_theme_color) : resources.getColor(R.color.new_bg));
		startIndicator.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
		endIndicator.setVisibility(!isStart ? View.VISIBLE : View.INVISIBLE);
		if(this.isStart != isStart) {
			this.isStart = isStart;
			if(isStart) {
				endCalendar.set(Calendar.YEAR, year);
				endCalendar.set(Calendar.MONTH, month - 1);
				endCalendar.set(Calendar.DATE, day);
				endCalendar.set(Calendar.HOUR_OF_DAY, hour);
				endCalendar.set(Calendar.MINUTE, minute);
				startCalendar.setTimeInMillis(selectedMillis);
				selectedMillis = endCalendar.getTimeInMillis();
				currentYear = endCalendar.get(Calendar.YEAR);
				updateFromCalendar(startCalendar);
			} else {
				
				startCalendar.set(Calendar.YEAR, year);
				startCalendar.set(Calendar.MONTH, month - 1);
				startCalendar.set(Calendar.DATE, day);
				startCalendar.set(Calendar.HOUR_OF_DAY, hour);
				startCalendar.set(Calendar.MINUTE, minute);
				endCalendar.setTimeInMillis(selectedMillis);
				selectedMillis = startCalendar.getTimeInMillis();
				currentYear = startCalendar.get(Calendar.YEAR);
				updateFromCalendar(endCalendar);
				
			}
		}
	}

	/**
	 * The instrumentation hook runs first for every click. The wheels also send clicks here, but
	 * they fall to default and do nothing.
	 */
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()) {
		case R.id.date_start_tab:
			setTabSelected(true);
			break;
		case R.id.date_end_tab:
			setTabSelected(false);
			break;
			// All-day tap: the tracking event fires only under AddTaskActivity. The box is checked
			// before commitSelection, so the report carries true.
			case R.id.all_day_layout:
				if(ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)
					EventTracker.onEvent("allday","alldayInPicker");
				allDayCheck.setChecked(true);
				commitSelection();
				break;
		default:
			break;
		}
	}
}
