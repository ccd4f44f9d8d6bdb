package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;

import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener;

/**
 * The "remind before" picker of the reminder editors: the advance wheel of
 * tools.fragment.AlarmAdvanceFragment (items of R.array.notice_name_arr: none, on time, 5 and
 * 10 and 30 minutes, 1 hour, 1 and 3 days before), telling an AdvanceChangeListener.
 */
public class AlarmAdvanceFragment extends cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment
		implements AlarmAdvanceFragmentClickListener {
	/** Seconds before the time for each item; -1 is no reminder. */
	static final long[] ADVANCE_SECONDS = { -1, 0, 5 * 60, 10 * 60, 30 * 60, 60 * 60, 24 * 60 * 60, 3 * 24 * 60 * 60 };

	private AdvanceChangeListener listener;

	public AlarmAdvanceFragment() {
		setAlarmAdvanceFragmentClickListener(this);
	}

	public static AlarmAdvanceFragment newInstance(CharSequence label) {
		AlarmAdvanceFragment fragment = new AlarmAdvanceFragment();
		Bundle args = new Bundle();
		args.putCharSequence("label", label);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(AdvanceChangeListener listener) {
		this.listener = listener;
	}

	/** Shows the item index (0 no reminder ... 7 three days before). */
	public void setAdvanceIndex(int index) {
		setData(Math.max(0, Math.min(ADVANCE_SECONDS.length - 1, index)));
	}

	public void setAdvance(int index) {
		setAdvanceIndex(index);
	}

	public void setSelectedIndex(int index) {
		setAdvanceIndex(index);
	}

	@Override
	public void refreshAlarmAdvance(int advanceId) {
		if (listener == null || advanceId < 0 || advanceId >= ADVANCE_SECONDS.length) {
			return;
		}
		long seconds = ADVANCE_SECONDS[advanceId];
		int minutes = seconds < 0 ? 0 : (int) (seconds / 60);
		listener.onDataChanged(seconds < 0 ? 1 : 0, minutes, minutes / (24 * 60), minutes % (24 * 60));
		listener.onAdvanceChanged(this, advanceId, seconds);
	}
}
