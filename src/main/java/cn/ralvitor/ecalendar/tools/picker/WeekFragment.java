package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.text.DateFormatSymbols;

/**
 * Picks the weekday and time of a weekly reminder. Weekdays are 0 Sunday to 6 Saturday; the
 * listener gets the week bit (Monday 64 down to Sunday 1, Monday first).
 */
public class WeekFragment extends Fragment implements OnWheelChangedListener {
	public int weekDay = 1;
	public int hour;
	public int minute;
	private String title = "";
	private WeekListener listener;
	private WheelView dayWheel, hourWheel, minuteWheel;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setListener(WeekListener listener) {
		this.listener = listener;
	}

	/** The weekday, 0 Sunday to 6 Saturday. */
	public void setWeekDay(int weekDay) {
		this.weekDay = ((weekDay % 7) + 7) % 7;
		if (dayWheel != null) {
			dayWheel.setCurrentItem(this.weekDay);
		}
	}

	public void setWeek(int weekDay) {
		setWeekDay(weekDay);
	}

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		if (hourWheel != null) {
			hourWheel.setCurrentItem(hour);
		}
		if (minuteWheel != null) {
			minuteWheel.setCurrentItem(minute);
		}
	}

	/** The week bit of the weekday: Monday 64 ... Saturday 2, Sunday 1. */
	static int weekBit(int weekDay) {
		return weekDay == 0 ? 1 : 64 >> (weekDay - 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		TextView titleView = new TextView(getActivity());
		titleView.setText(title);
		row.addView(titleView);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = names[i + 1];
		}
		dayWheel = new WheelView(getActivity());
		dayWheel.setAdapter(new ArrayWheelAdapter<String>(days));
		dayWheel.setCurrentItem(weekDay);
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
			weekDay = newValue;
		} else if (wheel == hourWheel) {
			hour = newValue;
		} else {
			minute = newValue;
		}
		if (listener != null) {
			listener.onIntervalChanged(weekBit(weekDay), hour, minute);
		}
	}
}
