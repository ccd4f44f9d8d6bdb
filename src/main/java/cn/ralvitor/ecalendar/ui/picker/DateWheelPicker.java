/*
 * Builds a date-only start/end range picker with year, month and day wheels, plus two tabs that
 * choose which endpoint the wheels edit. The fields hold the endpoint being edited and
 * selectedMillis holds the other one. setTime must run first to create both calendars. Each
 * updateFromCalendar rebuilds all three adapters and re-registers the year, month and day
 * listeners. Those listeners write the fields and call commitSelection, which compares endpoints
 * by local calendar day. When the endpoints meet or cross, it moves the other endpoint onto the
 * same date, then reports the range to the AllDayChangeCallback.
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
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public final class DateWheelPicker implements View.OnClickListener {
	/**
	 * Date of the endpoint being edited, with month 1-based. hour and minute are only loaded and
	 * written back, so commits and tab swaps keep the endpoint's time of day.
	 */
	int year;
	int month;
	int day;
	private int hour;
	private int minute;
	private final CnNongLiManager lunarManager;
	private final String amLabel;
	private final String pmLabel;
	private boolean is24Hour;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView yearWheel;
	private WheelView[] wheels = new WheelView[3];
	int highlightColor;

	private Calendar startCalendar;
	private Calendar endCalendar;
	private TextView startDateText;
	private TextView endDateText;
	private TextView startYearText;
	private TextView endYearText;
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
	private WheelChangeListener yearListener;
	
	/**
	 * True while the wheels edit the start date, false while they edit the end.
	 */
	boolean isStartSelected = true;
	private RelativeLayout allDayLayout;
	private CheckBox allDayCheck;
	private ViewGroup rootView;
	/**
	 * Receives each committed range; commitSelection does nothing while it is null.
	 */
	public AllDayChangeCallback listener = null;
	private boolean isInitialized = true;

	/**
	 * Only inflates views, sets fonts and styles the wheels. Adapters, calendars and listeners
	 * come from setTime, which must be called before the wheels or tabs are used.
	 */
	public DateWheelPicker(Context context) {
		this.context = context;
		resources = context.getResources();
		lunarManager = new CnNongLiManager();
		is24Hour = DateFormat.is24HourFormat(this.context);
		amLabel = this.context.getString(R.string.AM);
		pmLabel = this.context.getString(R.string.PM);

		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.date_wheel_picker, null);
		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		monthWheel = (WheelView) rootView.findViewById(R.id.month);

		wheels[0] = monthWheel;
		wheels[1] = dayWheel = (WheelView) rootView.findViewById(R.id.day);
		wheels[2] = yearWheel = (WheelView) rootView.findViewById(R.id.year);
		highlightColor = resources.getColor(R.color.light_red);
		yearWheel.setCyclic(true);
		yearWheel.setItemsTextColor(resources.getColor(R.color.black));
		yearWheel.refresh();
		monthWheel.setCyclic(true);
		monthWheel.setItemsTextColor(resources.getColor(R.color.black));
		monthWheel.refresh();
		dayWheel.setCyclic(true);
		dayWheel.setItemsTextColor(resources.getColor(R.color.black));
		dayWheel.refresh();

		startYearText = (TextView) rootView.findViewById(R.id.year_text1);
		startDateText = (TextView) rootView.findViewById(R.id.date_text1);
		endYearText = (TextView) rootView.findViewById(R.id.year_text2);
		endDateText = (TextView) rootView.findViewById(R.id.date_text2);
		Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");
		startDateText.setTypeface(typeface);
		endDateText.setTypeface(typeface);
		
		startIndicator = rootView.findViewById(R.id.date_start_indicator);
		endIndicator = rootView.findViewById(R.id.date_end_indicator);
		startTab = rootView.findViewById(R.id.date_start_tab);
		startTab.setOnClickListener(this);
		endTab = rootView.findViewById(R.id.date_end_tab);
		endTab.setOnClickListener(this);
		
		allDayLayout = (RelativeLayout) rootView.findViewById(R.id.all_day_layout);
		allDayLayout.setOnClickListener(this);
		allDayCheck = (CheckBox) rootView.findViewById(R.id.all_day_check);
		
		monthWheel.setOnClickListener(this);
		dayWheel.setOnClickListener(this);
		yearWheel.setOnClickListener(this);
	}

	public final View getView() {
		return rootView;
	}

	/**
	 * Unlike the date-and-time picker, times are not rounded, and day2 is stored in selectedMillis
	 * as given.
	 */
	public final void setTime(long day1, long day2) {
		// Initialize with date.
		startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(day1);
		endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(day2);
		isStartSelected = true;
		selectedMillis = day2;
		updateFromCalendar(startCalendar);
		// isStartSelected is already true, so this only recolours the labels; no swap runs.
		setTabSelected(isStartSelected);
		startYearText.setText(year + context.getString(R.string.date_text_year).trim());
		updateDateText(true,year, month, day);
		endYearText.setText(endCalendar.get(Calendar.YEAR) + context.getString(R.string.date_text_year).trim());
		updateDateText(false,endCalendar.get(Calendar.YEAR), (endCalendar.get(Calendar.MONTH) + 1), endCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Adapters and current items are set first. The same listener objects are cleared and re-added
	 * at the end of every call, tab swaps included.
	 */
	private void updateFromCalendar(Calendar calendar) {
		this.year = calendar.get(Calendar.YEAR);
		this.month = (1 + calendar.get(Calendar.MONTH));
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		int daysInMonth;
		// The year wheel covers CalendarUtils.minYear..maxYear, so the item index is year -
		// minYear: minYear itself is index 0, and the next year is index 1.
		yearWheel.setAdapter(
				new NumericWheelAdapter(CalendarUtils.minYear, CalendarUtils.maxYear, "%04d" + resources.getString(R.string.date_text_year).replace("\t", "")));
		yearWheel.setCurrentItem(year - CalendarUtils.minYear);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + resources.getString(R.string.date_text_month).replace("\t", "")));
		monthWheel.setCurrentItem(month - 1);
		// Day count follows the loaded year and month, so February of a leap year offers 29 items.
		daysInMonth = getDaysInMonth(this.year, this.month);
		this.dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + resources.getString(R.string.date_text_day).replace("\t", "")));
		this.dayWheel.setCurrentItem(day - 1);

		if (this.yearListener == null) {
			this.yearListener = new YearWheelListener(this);
		}

		if (this.monthListener == null) {
			this.monthListener = new MonthWheelListener(this);
		}

		if (this.dayListener == null) {
			this.dayListener = new DateWheelDayListener(this);
		}
		this.yearWheel.clearChangingListeners();
		this.monthWheel.clearChangingListeners();
		this.dayWheel.clearChangingListeners();
		this.yearWheel.clearScrollingListeners();
		this.monthWheel.clearScrollingListeners();
		this.dayWheel.clearScrollingListeners();
		this.yearWheel.addChangingListener(this.yearListener);
		this.monthWheel.addChangingListener(this.monthListener);
		this.dayWheel.addChangingListener(this.dayListener);
		yearWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		monthWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
		dayWheel.addScrollingListener(new HighlightScrollListener(highlightColor, resources));
	}

	/**
	 * Builds the edited date on a fresh Calendar using the stored hour and minute. Its seconds and
	 * milliseconds come from the current clock, which the whole-day comparison below ignores.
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
			if(isStartSelected) {
				Calendar temp = Calendar.getInstance();
				temp.setTimeInMillis(selectedMillis);
				MLog.e(selected/86400000L + " --- " + selectedMillis/86400000L);
				// Days are compared as whole 86,400,000 ms periods since the epoch, which are
				// counted in the local time zone. When the start reaches or passes the end's day,
				// the end takes the start's date but keeps its own time of day.
				if(localDay(selected) >= localDay(selectedMillis)) {
					temp.set(Calendar.YEAR, year);
					temp.set(Calendar.MONTH, month - 1);
					temp.set(Calendar.DATE, day);
					selectedMillis = temp.getTimeInMillis();
					updateDateText(false, year, month, day);
				}
				// The all-day flag is reported first, then the box is checked. The all-day tap,
				// which unchecks before committing, therefore reports false once, and later
				// commits report true.
				listener.onTimeChanged(calendar.getTimeInMillis(), selectedMillis, allDayCheck.isChecked());
				if(!allDayCheck.isChecked()) {
					allDayCheck.setChecked(true);
				}
				
			} else {
				Calendar temp = Calendar.getInstance();
				temp.setTimeInMillis(selectedMillis);
				if(localDay(selected) <= localDay(selectedMillis)) {
					temp.set(Calendar.YEAR, year);
					temp.set(Calendar.MONTH, month - 1);
					temp.set(Calendar.DATE, day);
					selectedMillis = temp.getTimeInMillis();
					updateDateText(true, year, month, day);
				}
				listener.onTimeChanged(selectedMillis, calendar.getTimeInMillis(), allDayCheck.isChecked());
				if(!allDayCheck.isChecked()) {
					allDayCheck.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Shows MM.dd at 27dp followed by a space and the lunar text at 8dp, so month 3 day 5 gives
	 * 03.05. It also rewrites the matching year label.
	 */
	final void updateDateText(boolean isStart, int year, int month, int day) {
		String cnDate = " "+CalendarUtils.getLunarText(year, month, day);
		String date = String.format("%02d", month) + "."
				+ String.format("%02d", day);
		SpannableString spanStr = new SpannableString(date+cnDate);
		spanStr.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 27.0F)), 0,  date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new AbsoluteSizeSpan(CalendarUtils.dipToPx(ApplicationManager.appContext, 8.0F)), date.length(), date.length()+cnDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(isStart) {
			startYearText.setText(year
					+ context.getString(R.string.date_text_year)
							.trim());
			startDateText.setText(spanStr);
		} else {
			endYearText.setText(year
					+ context.getString(R.string.date_text_year)
							.trim());
			endDateText.setText(spanStr);
		}
	}

	/**
	 * Same rule as the date-and-time picker: month is 1-based, and anything outside the 31-day and
	 * 30-day lists gets February's count. That is 29 in leap years such as 2000 and 2024, and 28
	 * in 1900.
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
				return ((year2 % 4 == 0) && (year2 % 100 != 0) || (year2 % 400 == 0)) ? 29 : 28;
		}
	}

	/**
	 * Shifts UTC millis by the default zone's offset at that instant, then counts whole days, so
	 * two times on the same local date give the same number. In UTC+8, 72,000,000 ms (20:00 UTC on
	 * day 0) plus 28,800,000 gives 100,800,000, which divides to day 1.
	 */
	private static long localDay(long millis) {
		return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
	}
	
	/**
	 * On a real tab change, the wheel values are saved into the endpoint being left. The other
	 * endpoint is read from selectedMillis before that field is overwritten, and the wheels reload
	 * from it. A click on the current tab only recolours the labels and indicators.
	 */
	private void setTabSelected(boolean isStart) {
		startDateText.setTextColor(isStart ? resources.getColor(R.color.new_theme_color) : resources.getColor(R.color.new_bg));
		endDateText.setTextColor(!isStart ? resources.getColor(R.color.new_theme_color) : resources.getColor(R.color.new_bg));
		startIndicator.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
		endIndicator.setVisibility(!isStart ? View.VISIBLE : View.INVISIBLE);
		if(isStartSelected != isStart) {
			isStartSelected = isStart;
			if(isStart) {
				endCalendar.set(Calendar.YEAR, year);
				endCalendar.set(Calendar.MONTH, month - 1);
				endCalendar.set(Calendar.DATE, day);
				endCalendar.set(Calendar.HOUR_OF_DAY, hour);
				endCalendar.set(Calendar.MINUTE, minute);
				startCalendar.setTimeInMillis(selectedMillis);
				selectedMillis = endCalendar.getTimeInMillis();
				updateFromCalendar(startCalendar);
			} else {
				
				startCalendar.set(Calendar.YEAR, year);
				startCalendar.set(Calendar.MONTH, month - 1);
				startCalendar.set(Calendar.DATE, day);
				startCalendar.set(Calendar.HOUR_OF_DAY, hour);
				startCalendar.set(Calendar.MINUTE, minute);
				endCalendar.setTimeInMillis(selectedMillis);
				selectedMillis = startCalendar.getTimeInMillis();
				updateFromCalendar(endCalendar);
			}
		}
		
	}

	/**
	 * The all-day tap unchecks the box before committing, the reverse of the date-and-time picker,
	 * and tracks only under AddTaskActivity. Wheel clicks fall to default.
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
			case R.id.all_day_layout:
				if(ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)
					EventTracker.onEvent("allday","alldayInPicker");
				allDayCheck.setChecked(false);
				commitSelection();
				break;
			default:
				break;
		}
	}
}
