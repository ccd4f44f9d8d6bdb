package cn.ralvitor.ecalendar.tools.alarm;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Refreshes the time-to-ring text when the hour wheel turns; on the 12-hour wheel, turning
 * between 11 and 12 switches the AM/PM label.
 */
final class HourWheelListener implements OnWheelChangedListener {
	private final AlarmSettingActivity activity;

	HourWheelListener(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!activity.is24HView && ((oldValue == 10 && newValue == 11) || (oldValue == 11 && newValue == 10))) {
			wheel.setLabel(activity.am.equals(wheel.getLabel()) ? activity.pm : activity.am);
		}
		activity.refreshTimingText();
	}
}
