package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.RepeatCountListener;

/**
 * The repeat interval (every n days or months) picked for a monthly-cycle reminder, shown on its
 * tab; its next date follows.
 */
class IntervalDateListener implements RepeatCountListener {
	private final MonthCycleActivity activity;

	IntervalDateListener(MonthCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRepeatCountChanged(int count) {
		activity.repeatCount = count;
		activity.timeText.setText(activity.everyText + count + activity.unitText);
		activity.updateNextTime();
	}
}
