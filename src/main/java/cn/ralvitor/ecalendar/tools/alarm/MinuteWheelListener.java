package cn.ralvitor.ecalendar.tools.alarm;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Refreshes the time-to-ring text when the minute wheel turns.
 */
final class MinuteWheelListener implements OnWheelChangedListener {
	private final AlarmSettingActivity activity;

	MinuteWheelListener(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.refreshTimingText();
	}
}
