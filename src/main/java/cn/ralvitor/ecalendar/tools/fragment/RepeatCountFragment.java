package cn.ralvitor.ecalendar.tools.fragment;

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
 * Picks how often a reminder repeats: "every" n (1 to 99) units.
 */
public class RepeatCountFragment extends Fragment implements OnWheelChangedListener {
	static final int MAX_COUNT = 99;

	private String everyText = "";
	private String unitText = "";
	private int count = 1;
	private RepeatCountListener listener;

	public static RepeatCountFragment newInstance(String everyText, String unitText, int count) {
		RepeatCountFragment fragment = new RepeatCountFragment();
		fragment.everyText = everyText;
		fragment.unitText = unitText;
		fragment.count = Math.max(1, Math.min(MAX_COUNT, count));
		return fragment;
	}

	public void setListener(RepeatCountListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		TextView every = new TextView(getActivity());
		every.setText(everyText);
		row.addView(every);
		WheelView wheel = new WheelView(getActivity());
		wheel.setAdapter(new NumericWheelAdapter(1, MAX_COUNT));
		wheel.setLabel(unitText);
		wheel.setVisibleItems(3);
		wheel.setCurrentItem(count - 1);
		wheel.addChangingListener(this);
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		count = newValue + 1;
		if (listener != null) {
			listener.onRepeatCountChanged(count);
		}
	}
}
