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

/**
 * Picks a time on hour and minute wheels and tells the listener each change.
 */
public class HourMinuteFragment extends Fragment implements OnWheelChangedListener {
	public int hour;
	public int minute;
	private HourMinuteChangeListener listener;
	private WheelView hourWheel, minuteWheel;
	private boolean updating = false;

	public static HourMinuteFragment newInstance(String label) {
		HourMinuteFragment fragment = new HourMinuteFragment();
		Bundle args = new Bundle();
		args.putString("label", label);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(HourMinuteChangeListener listener) {
		this.listener = listener;
	}

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		if (hourWheel != null) {
			updating = true;
			hourWheel.setCurrentItem(hour);
			minuteWheel.setCurrentItem(minute);
			updating = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		hourWheel = new WheelView(getActivity());
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		minuteWheel = new WheelView(getActivity());
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		for (WheelView wheel : new WheelView[] { hourWheel, minuteWheel }) {
			wheel.setCyclic(true);
			wheel.setVisibleItems(3);
			wheel.addChangingListener(this);
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setTime(hour, minute);
		return row;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (updating) {
			return;
		}
		if (wheel == hourWheel) {
			hour = newValue;
		} else {
			minute = newValue;
		}
		if (listener != null) {
			listener.onHourMinuteChanged(minute, hour);
			listener.onTimeChanged(this, hour, minute);
		}
	}
}
