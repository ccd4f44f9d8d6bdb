package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

/**
 * Picks a date, and the time when a time is set (setTime), on wheels: year (hidden when the year
 * is ignored), month, day, hour, minute. Each change is told to the listener. Subclasses tell
 * their own kind of listener through {@link #onPicked()}.
 */
public class DateFragment extends Fragment implements OnWheelChangedListener {
	static final int MIN_YEAR = 1900;
	static final int MAX_YEAR = 2100;

	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	protected boolean withTime = false;
	boolean solar = true;
	boolean ignoreYear = false;
	private DateChangeListener listener;
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private boolean updating = false;

	public DateFragment() {
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		date = now.get(Calendar.DAY_OF_MONTH);
		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);
	}

	/** A date picker; ignoreYear hides the year, solar false means a lunar date. */
	public static DateFragment newInstance(boolean ignoreYear, boolean solar, int year, int month, int date) {
		DateFragment fragment = new DateFragment();
		fragment.ignoreYear = ignoreYear;
		fragment.solar = solar;
		fragment.setDate(year, month, date);
		return fragment;
	}

	public void setListener(DateChangeListener listener) {
		this.listener = listener;
	}

	/** The date (month 1-based). */
	public void setDate(int year, int month, int date) {
		this.year = year;
		this.month = month;
		this.date = date;
		refresh();
	}

	/** The time; it also shows the hour and minute wheels. */
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		this.withTime = true;
		refresh();
	}

	public void setSolar(boolean solar) {
		this.solar = solar;
	}

	/** Shows the set date and time on the wheels. */
	public void refresh() {
		if (yearWheel == null) {
			return;
		}
		updating = true;
		yearWheel.setCurrentItem(Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)) - MIN_YEAR);
		monthWheel.setCurrentItem(Math.max(1, month) - 1);
		dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth(), "%02d"));
		dayWheel.setCurrentItem(Math.max(1, date) - 1);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
		yearWheel.setVisibility(ignoreYear ? View.GONE : View.VISIBLE);
		hourWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
		minuteWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
		updating = false;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Math.max(MIN_YEAR, year), Math.max(1, month) - 1, 1);
		return solar ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 30;
	}

	private WheelView wheel(LinearLayout row, int min, int max, String format, boolean cyclic) {
		WheelView wheel = new WheelView(getActivity());
		wheel.setAdapter(new NumericWheelAdapter(min, max, format));
		wheel.setCyclic(cyclic);
		wheel.setVisibleItems(3);
		wheel.addChangingListener(this);
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		yearWheel = wheel(row, MIN_YEAR, MAX_YEAR, "%04d", false);
		monthWheel = wheel(row, 1, 12, "%02d", true);
		dayWheel = wheel(row, 1, 31, "%02d", true);
		hourWheel = wheel(row, 0, 23, "%02d", true);
		minuteWheel = wheel(row, 0, 59, "%02d", true);
		refresh();
		return row;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		yearWheel = null;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (updating) {
			return;
		}
		if (wheel == yearWheel) {
			year = MIN_YEAR + newValue;
		} else if (wheel == monthWheel) {
			month = newValue + 1;
		} else if (wheel == dayWheel) {
			date = newValue + 1;
		} else if (wheel == hourWheel) {
			hour = newValue;
		} else if (wheel == minuteWheel) {
			minute = newValue;
		}
		if (wheel == yearWheel || wheel == monthWheel) {
			int days = daysInMonth();
			if (date > days) {
				date = days;
			}
			updating = true;
			dayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
			dayWheel.setCurrentItem(date - 1);
			updating = false;
		}
		onPicked();
	}

	/** Tells the listener the picked date and time. */
	protected void onPicked() {
		if (listener != null) {
			listener.onDataChanged(year, month, date, hour, minute);
			listener.onDateChanged(this, solar ? 1 : 0, ignoreYear ? 0 : year, month, date);
		}
	}

	private boolean newRecord;

	/** True for a reminder being created (the monthly-cycle screen). */
	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}
}
