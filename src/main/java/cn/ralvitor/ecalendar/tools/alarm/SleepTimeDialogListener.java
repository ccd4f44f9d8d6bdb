package cn.ralvitor.ecalendar.tools.alarm;

import android.content.DialogInterface;

/**
 * Shows the snooze time picked in the dialog.
 */
final class SleepTimeDialogListener implements DialogInterface.OnClickListener {
	private final AlarmSettingActivity activity;
	private final String[] times;

	SleepTimeDialogListener(AlarmSettingActivity activity, String[] times) {
		this.activity = activity;
		this.times = times;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.tv_alarmsetting_sleeptime.setText(times[which]);
	}
}
