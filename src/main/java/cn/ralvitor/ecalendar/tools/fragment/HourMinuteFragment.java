/*
 * Lets the user pick a time on an hour wheel and a minute wheel, following the device's 12- or
 * 24-hour setting. setData must supply the hour (0-23) and the minute before onCreateView, because
 * init reads them to position the wheels. In 12-hour mode, init shows the hour as 1-12 with an AM
 * or PM label. The wheel listeners keep now_hour in 24-hour form and now_min current, and pass
 * both to the HourMinuteFragmentClickListener if one is set.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

public class HourMinuteFragment extends Fragment {

	private CharSequence mLabel;

	// view
	private View root;
	private WheelView wv_hour, wv_min;
	private Context ctx;
	private int now_hour, now_min;

	public static HourMinuteFragment newInstance(CharSequence label) {
		HourMinuteFragment f = new HourMinuteFragment();
		Bundle b = new Bundle();
		b.putCharSequence("label", label);
		f.setArguments(b);
		return f;
	}

	/** 设置时间 */
	public void setData(int hour, int min) {
		now_hour = hour;
		now_min = min;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mLabel = args.getCharSequence("label");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_hour_minute, container, false);

		ctx = getActivity().getApplicationContext();

		init();

		return root;
	}

	private String amLabel = "", pmLabel = "";
	private boolean is24HourType=true;

	private void init() {

		amLabel = ctx.getString(R.string.am);
		pmLabel = ctx.getString(R.string.pm);
		is24HourType = DateFormat.is24HourFormat(ctx);

		wv_hour = (WheelView) root.findViewById(R.id.wv_newst_hour);
		wv_hour.setSmallTextLeftLabel();
		wv_hour.is24HourType=is24HourType;
		int hour24 = now_hour;
		if (is24HourType)
			wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		else {
			wv_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			// 12小时进制，设置上下午和时间
			if ((12 - now_hour) > 0) {
				if (now_hour == 0)
					now_hour = 12;
				wv_hour.setLeftLabel(amLabel);
			} else {
				now_hour = Math.abs(12 - now_hour);
				if (now_hour == 0)
					now_hour = 12;
				wv_hour.setLeftLabel(pmLabel);
			}
		}
		wv_hour.setCyclic(true);
		wv_hour.setVisibleItems(3);
		if (is24HourType)
			wv_hour.setCurrentItem(now_hour);
		else
			wv_hour.setCurrentItem(now_hour - 1);
		// Restores the 24-hour value, so now_hour stays in 24-hour form after the display
		// conversion.
		now_hour = hour24;

		wv_min = (WheelView) root.findViewById(R.id.wv_newst_min);

		wv_min.setCyclic(true);
		wv_min.setVisibleItems(3);
		wv_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_min.setCurrentItem(now_min);

		initDateView();
	}

	private void initDateView() {

		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (is24HourType)
					now_hour = newValue;
				else {
					// Maps the 1-12 item back to 24-hour time from the current AM/PM label: 12 AM
					// gives 0, 12 PM gives 12, and other PM hours add 12, so 3 PM gives 15. Both
					// isUp() branches use the same mapping.
					int tmpHour = newValue + 1;
					if (wv_hour.isUp()) {
						if (amLabel.equals(wv_hour.getLeftLabel())) {
							if (tmpHour + 12 == 24)
								now_hour = 0;
							else
								now_hour = tmpHour;
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					} else {
						if (amLabel.equals(wv_hour.getLeftLabel())) {
							if (tmpHour + 12 == 24)
								now_hour = 0;
							else
								now_hour = tmpHour;
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					}
				}
				// Reports the 24-hour hour with the last minute. Set the listener before the
				// wheels move, or earlier changes go unreported.
				if (listener != null) {
					listener.refreshDateAndWeek(now_hour, now_min);
				}
			}
		};

		OnWheelChangedListener wheelListener_min = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The minute wheel index equals the minute, since its adapter starts at 0.
				now_min = newValue;
				if (listener != null) {
					listener.refreshDateAndWeek(now_hour, now_min);
				}

			}
		};

		wv_hour.addChangingListener(wheelListener_hour);
		wv_min.addChangingListener(wheelListener_min);

	}

	private HourMinuteFragmentClickListener listener;

	public void setHourMinuteFragmentClickListener(
			HourMinuteFragmentClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 时间变化监听器
	 */
	public interface HourMinuteFragmentClickListener {
		void refreshDateAndWeek(int hour, int min);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
