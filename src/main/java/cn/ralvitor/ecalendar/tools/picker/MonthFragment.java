package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Picks the day of the month and the time of a monthly reminder ("every month, day n, hh:mm").
 * day and date both hold the day (screens set one or the other).
 */
public class MonthFragment extends Fragment implements OnWheelChangedListener {
	public int day = 1;
	public int date = 1;
	public int hour;
	public int minute;
	private String title = "";
	private String unit = "";
	private DayListener listener;
	private WheelView dayWheel, hourWheel, minuteWheel;
	private int initialDay = 1;

	public static MonthFragment newInstance(String title, String unit, int day, int hour, int minute) {
		MonthFragment fragment = new MonthFragment();
		fragment.title = title;
		fragment.unit = unit;
		fragment.day = day;
		fragment.date = day;
		fragment.initialDay = day;
		fragment.hour = hour;
		fragment.minute = minute;
		return fragment;
	}

	public void setListener(DayListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			unit = savedInstanceState.getString("unit");
			day = savedInstanceState.getInt("day", 1);
			date = savedInstanceState.getInt("date", 1);
			initialDay = savedInstanceState.getInt("initialDay", 1);
			hour = savedInstanceState.getInt("hour");
			minute = savedInstanceState.getInt("minute");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("unit", unit);
		outState.putInt("day", day);
		outState.putInt("date", date);
		outState.putInt("initialDay", initialDay);
		outState.putInt("hour", hour);
		outState.putInt("minute", minute);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		TextView titleView = new TextView(getActivity());
		titleView.setText(title);
		row.addView(titleView);
		// The screen sets day or date before showing the page; the one that moved wins.
		int shownDay = date != initialDay ? date : day;
		day = date = initialDay = Math.max(1, Math.min(31, shownDay));
		dayWheel = new WheelView(getActivity());
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		dayWheel.setLabel(unit);
		dayWheel.setCurrentItem(day - 1);
		hourWheel = new WheelView(getActivity());
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setCurrentItem(hour);
		minuteWheel = new WheelView(getActivity());
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCurrentItem(minute);
		for (WheelView wheel : new WheelView[] { dayWheel, hourWheel, minuteWheel }) {
			wheel.setCyclic(true);
			wheel.setVisibleItems(3);
			wheel.addChangingListener(this);
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == dayWheel) {
			day = date = newValue + 1;
		} else if (wheel == hourWheel) {
			hour = newValue;
		} else {
			minute = newValue;
		}
		if (listener != null) {
			listener.onDateTimeChanged(0, day, hour, minute);
		}
	}
}
